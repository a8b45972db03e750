/*
 * Runs a compare on its own thread, then the follow-up action named by comp.Compare_Act_Next. For
 * "finfol" the folder lists are written first, and the thread stops if the cancel control is
 * hidden by then. A nonzero runCompare result or a cancel hit during the compare also stops it,
 * skipping both the follow-up and the final handoff. Follow-ups are chosen by exact string match,
 * and a null or unknown name runs none.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

@SuppressWarnings({"unchecked","deprecation","all"})
public class DalsalioWorker extends Thread {
   public DalsalioComp comp;
   public boolean compareFlag;

   public DalsalioWorker(DalsalioComp comp,boolean compareFlag){
      this.comp=comp;
      this.compareFlag=compareFlag;
   }

   public final void run(){
      if (comp.Compare_Act_Next!=null){//folDiff started here
         if (comp.Compare_Act_Next.equals("finfol")) {
				if (comp.folDiff!=null){
   				comp.folDiff.writeFolderLists();
   				if (!comp.jifCancel.isVisible()){
            		System.err.println("Worker, detected cancel hit after begin folcompare");
	                return;
	             }
	         }
   		}
      } 
      
      if (comp.runCompare(compareFlag)!=0){
         System.err.println("Worker, detected status nonzero after doaDiff");
         return;
      }
      if (comp.jifCancel_wasHit){
         System.err.println("Worker, detected cancel hit after doaDiff");
         return;
      }
      
   	if (comp.Compare_Act_Next!=null){//follow-up action once the compare is done
   		if (comp.Compare_Act_Next.equals("finfol"))
   		{
	         if (comp.folDiff!=null)
      			comp.folDiff.saveFolderTree();
   		}
     		else if  (comp.Compare_Act_Next.equals("merge_Action"))
     	     	comp.merge_Action();
      	else if  (comp.Compare_Act_Next.equals("merge2Way"))
      	{
      		// The merge helper is created on first use and kept on comp, so later merges reuse it.
      		if (comp.gufMerge == null) comp.gufMerge = new DalsalioMerge(comp);
     	      		comp.gufMerge.merge2Way(comp.goodKey,comp.serial_No);
     	 	}   
   	  
      	else if  (comp.Compare_Act_Next.equals("Smartmerge_Action"))
     	     	comp.openFileCompare();
     		else if  (comp.Compare_Act_Next.equals("merge3Way"))
      	{
      		if (comp.gufMerge == null) comp.gufMerge = new DalsalioMerge(comp);
     	      		comp.gufMerge.merge3Way(comp.goodKey,comp.serial_No);
     	 	}   
   	  
     		else if  (comp.Compare_Act_Next.equals("Smartmerge_Doit"))
     	     	comp.Smartmerge_Doit();
     }

	  // Completion is handed to the Swing event thread, so FinishRunnable runs there rather than
	  // on this worker.
	  SwingUtilities.invokeLater(new FinishRunnable(this));
   }    
}
