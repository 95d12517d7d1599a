/*
 * Holds the two procedures that drive the leaderboard: rangeFor, run for each n1, compares that
 * position with every later one through a fresh Score2CompareFrame, and addRankEntry, run
 * afterwards for each position, appends one display row to $list. Score2 creates one instance,
 * seeds $list and $status, and runs both procedures through yailForRange; selectors 2 and 3 tie
 * each ModuleMethod to its method.
 */
package com.evridor.rupeegoldfree;

import com.google.youngandroid.runtime;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.AddOp;
import gnu.lists.LList;
import gnu.mapping.CallContext;

import kawa.lib.strings;

/**
 * Shared state for the ranking procedures. The $score, $name, $dp and $status fields are written
 * by each Score2CompareFrame through its outerFrame link, so they hold the last compared pair
 * rather than per-call values.
 */
public class Score2RankingFrame extends ModuleBody
{
  Object $dp1;
  Object $dp2;
  /**
   * The rows built by addRankEntry, in rank order; Score2 sets it to an empty LList and then hands
   * it to the list view.
   */
  Object $list;
  Object $name1;
  Object $name2;
  Object $score1;
  Object $score2;
  /**
   * TRUE only from a lower-score test to the end of that compareScores call; every comparison
   * resets it to FALSE first.
   */
  Object $status;
  /**
   * Selector 2; Score2 runs it for n1 from 1 to the score list's length.
   */
  final ModuleMethod rangeForProc;
  /**
   * Selector 3; Score2 runs it for number from 1 to the same length once sorting is done.
   */
  final ModuleMethod addRankEntryProc;
  
  // Compares entry n1 against every later entry of the score list.
  Object rangeFor(Object n1) throws Throwable
  {
    // A fresh frame per n1 lets compareScores see this n1, while the outerFrame link keeps the
    // temporaries shared.
    Score2CompareFrame frame = new Score2CompareFrame();
    frame.outerFrame = this;
    // With a length of 4, n1 3 runs n2 over 4 only, and n1 4 gives the range 5..4, which runs
    // nothing, so the outer loop's last pass makes no comparison.
    frame.n1 = n1;
    // Runs compareScores for n2 from n1 + 1 up to the length of the score list, stepping by
    // 1. The length is read once before the loop starts; swaps never change it.
    return runtime.yailForRange(frame.compareProc, 
      runtime.callYailPrimitive(AddOp.$Pl, 
        LList.list2(frame.n1 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit94), 
            " is not bound in the current context"), 
          "Unbound Variable") : frame.n1, 
          Score2.ONE), 
        Score2.TWO_NUMBER_TYPES, 
        "+"), 
      runtime.callYailPrimitive(runtime.yail$Mnlist$Mnlength, 
        LList.list1(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.SCORE_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St)), 
        Score2.LENGTH_OF_LIST_TYPES, 
        "length of list"), 
      Score2.ONE);
  }
  
  /**
   * Appends to $list a three-item list made of the dp entry, the name entry, and a text joining a
   * component property, the score and "         Rank: " with number. Because number is both the
   * index and the displayed rank, the rank equals the position in the sorted lists; number 2 gives
   * "<property><score at 2>         Rank: 2". add-to-list changes $list in place, and an unbound
   * $list raises a runtime error.
   */
  Object addRankEntry(Object number) throws Throwable {
    // For number 1 after sorting [20, 35, 5, 20], this appends [b.png, Bob, Score: 35
    // Rank: 1], as Score2Test expects; the prefix is read from Label1 at each call, so a changed
    // label text changes every later row.
    return runtime.callYailPrimitive(runtime.yail$Mnlist$Mnadd$Mnto$Mnlist$Ex,
      LList.list2($list instanceof Package ? runtime.signalRuntimeError(
        strings.stringAppend("The variable ", 
          runtime.getDisplayRepresentation(Score2.Lit122), 
          " is not bound in the current context"), 
        "Unbound Variable") : $list, 
      runtime.callYailPrimitive(runtime.make$Mnyail$Mnlist,
        LList.list3(runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
        LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.DP_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), number instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit123), 
              " is not bound in the current context"), 
            "Unbound Variable") : number), 
        Score2.SELECT_LIST_ITEM_TYPES, 
          "select list item"),
      runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
        LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.NAME_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), number instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit123), 
              " is not bound in the current context"), 
            "Unbound Variable") : number), 
        Score2.SELECT_LIST_ITEM_TYPES, 
          "select list item"),
      runtime.callYailPrimitive(strings.string$Mnappend,
        LList.list4(runtime.get$Mnproperty.apply2(
          Score2.LABEL1_NAME, 
          Score2.TEXT_PROPERTY), 
          runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
          LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.SCORE_LIST, 
            runtime.$Stthe$Mnnull$Mnvalue$St), number instanceof Package ? runtime.signalRuntimeError(
              strings.stringAppend("The variable ", 
                runtime.getDisplayRepresentation(Score2.Lit123), 
                " is not bound in the current context"), 
              "Unbound Variable") : number), 
            Score2.SELECT_LIST_ITEM_TYPES, 
          "select list item"),
          "         Rank: ",
        number instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit123), 
            " is not bound in the current context"), 
          "Unbound Variable") : number), 
        Score2.JOIN_TYPES,
        "join")),
      Score2.MAKE_A_LIST_TYPES,
      "make a list")),
        Score2.ADD_ITEMS_TO_LIST_TYPES,
      "add items to list");
  }
  
  /**
   * Called by Kawa for one-argument calls of rangeForProc and addRankEntryProc; other selectors go
   * to ModuleBody.
   */
  @Override
  public Object apply1(ModuleMethod proc, Object arg1) throws Throwable
  {
    // Selectors 2 and 3 match rangeForProc and addRankEntryProc as built in the constructor.
    switch (proc.selector)
    {
    case 2: 
      return rangeFor(arg1);
    case 3: 
      return addRankEntry(arg1);
    }
    return super.apply1(proc, arg1);
  }
  
  @Override
  public int match1(ModuleMethod proc, Object arg1, CallContext ctx)
  {
    switch (proc.selector)
    {
    case 2: 
    case 3: 
      // Both selectors take one argument, which is stored for the later apply1; returning 0
      // reports a match.
      ctx.value1 = arg1;ctx.proc = proc;ctx.pc = 1;return 0;
    }
    return super.match1(proc, arg1, ctx);
  }
  
  /**
   * Both procedures accept exactly one argument (4097) and are bound to this instance, so they
   * share its fields.
   */
  public Score2RankingFrame()
  {
    rangeForProc = new ModuleMethod(this, 2, null, 4097);
    addRankEntryProc = new ModuleMethod(this, 3, null, 4097);
  }
}
