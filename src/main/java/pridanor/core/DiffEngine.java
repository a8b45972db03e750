/*
 * Contract for running a comparison described by one command string.
 */
package pridanor.core;

public interface DiffEngine {

    public void compare(String cmd);

}
