/*
 * Does one step of the leaderboard sort: with n1 from its frame and n2 from the loop, it reads the
 * score, name and dp at both positions into the shared slots of the ranking frame and, when the
 * score at n1 is the smaller, exchanges all three pairs. rangeFor builds one frame per n1, links
 * outerFrame, and runs compareProc over n2; Kawa's ModuleMethod routes each call back to apply1
 * here, which hands it to compareScores. The lists are changed in place in the form environment,
 * so each later comparison sees every earlier swap.
 */
package com.evridor.rupeegoldfree;

import com.google.youngandroid.runtime;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.CallContext;
import gnu.mapping.Values;

import kawa.lib.strings;
import kawa.standard.Scheme;

/**
 * Per-n1 closure for the inner comparison loop. n1 is fixed when the frame is built and n2 arrives
 * as the loop value. All temporaries live in outerFrame, so every frame writes the same shared
 * slots.
 */
public class Score2CompareFrame extends ModuleBody
{
  /**
   * Set by rangeFor before its loop and the same for every n2 of this frame; it is a 1-based list
   * index.
   */
  Object n1;
  /**
   * Must be set before compareProc runs, since compareScores writes through it on its first line.
   */
  Score2RankingFrame outerFrame;
  /**
   * The one-argument procedure handed to yailForRange; its selector 1 is what apply1 and match1
   * test for.
   */
  final ModuleMethod compareProc;
  
  // Swaps entries n1 and n2 of the score, name and dp lists when the score at n1 is lower.
  Object compareScores(Object n2) throws Throwable {
    // Reset on every call because $status is shared through outerFrame. A TRUE left by an earlier
    // pair would otherwise swap a pair that is already in order.
    outerFrame.$status = Boolean.FALSE;
    // All six items are read before any write. The swap below overwrites position n1 first, so
    // reading afterwards would copy the new value into both slots. A Package value marks an
    // unbound variable and raises an "Unbound Variable" runtime error instead of being used as an
    // index.
    outerFrame.$score1 = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
      LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.SCORE_LIST, 
        runtime.$Stthe$Mnnull$Mnvalue$St), n1 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit94), 
            " is not bound in the current context"), 
          "Unbound Variable") : n1), 
      Score2.SELECT_LIST_ITEM_TYPES, 
      "select list item");
    // n2 always exceeds n1 because rangeFor starts the loop at n1 + 1, so an entry is never
    // compared with itself.
    outerFrame.$score2 = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
      LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.SCORE_LIST, 
        runtime.$Stthe$Mnnull$Mnvalue$St), n2 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit96), 
            " is not bound in the current context"), 
          "Unbound Variable") : n2), 
      Score2.SELECT_LIST_ITEM_TYPES, 
      "select list item");
    // The name and dp lists are indexed with the score list's positions, so a shorter one fails
    // here before any swap: name [Ann] with score [3, 4] reaches item 2 and signals "Attempt to
    // use item number 2 of a list of length 1".
    outerFrame.$name1 = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
      LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.NAME_LIST, 
        runtime.$Stthe$Mnnull$Mnvalue$St), n1 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit94), 
            " is not bound in the current context"), 
          "Unbound Variable") : n1), 
      Score2.SELECT_LIST_ITEM_TYPES, 
      "select list item");
    // Every read and write looks the list up in the form environment again, so these are the same
    // list objects Score2 registered and addRankEntry later reads.
    outerFrame.$name2 = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
      LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.NAME_LIST, 
        runtime.$Stthe$Mnnull$Mnvalue$St), n2 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit96), 
            " is not bound in the current context"), 
          "Unbound Variable") : n2), 
      Score2.SELECT_LIST_ITEM_TYPES, 
      "select list item");
    outerFrame.$dp1 = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
      LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.DP_LIST, 
        runtime.$Stthe$Mnnull$Mnvalue$St), n1 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit94), 
            " is not bound in the current context"), 
          "Unbound Variable") : n1), 
      Score2.SELECT_LIST_ITEM_TYPES, 
      "select list item");
    // After this read all six slots hold the pair's values, and the lists are not read again in
    // this call.
    outerFrame.$dp2 = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem,
      LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.DP_LIST, 
        runtime.$Stthe$Mnnull$Mnvalue$St), n2 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit96), 
            " is not bound in the current context"), 
          "Unbound Variable") : n2), 
      Score2.SELECT_LIST_ITEM_TYPES, 
      "select list item");
    // The test is strict less-than, so equal scores are never swapped with each other. Higher
    // scores move toward position n1, giving descending order.
    if (runtime.callYailPrimitive(Scheme.numLss,
      LList.list2(outerFrame.$score1 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit102), 
            " is not bound in the current context"), 
          "Unbound Variable") : outerFrame.$score1, 
        outerFrame.$score2 instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit103), 
            " is not bound in the current context"), 
          "Unbound Variable") : outerFrame.$score2), 
      Score2.TWO_NUMBER_TYPES, 
      "<") != Boolean.FALSE) {
      // Worked case: scores [20, 35, 5, 20] with n1 1 and n2 2 give 20 < 35, so status turns TRUE
      // and the pair is swapped; a text score such as "x" makes < signal "Bad arguments to <"
      // instead.
      outerFrame.$status = Boolean.TRUE;
    }
    Object result;
    // This branch depends only on the $status set earlier in this same call, so it follows the
    // comparison above.
    if (runtime.callYailPrimitive(runtime.yail$Mnequal$Qu,
      LList.list2(outerFrame.$status instanceof Package ? runtime.signalRuntimeError(
          strings.stringAppend("The variable ", 
            runtime.getDisplayRepresentation(Score2.Lit105), 
            " is not bound in the current context"), 
          "Unbound Variable") : outerFrame.$status, Boolean.TRUE), 
      Score2.EQUAL_TYPES, 
      "=") != Boolean.FALSE) {
      // All three lists are exchanged in the same pattern, so the score, name and dp at one
      // position stay paired.
      runtime.callYailPrimitive(runtime.yail$Mnlist$Mnset$Mnitem$Ex,
        LList.list3(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.SCORE_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), n1 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit94), 
              " is not bound in the current context"), 
            "Unbound Variable") : n1, 
          outerFrame.$score2 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit103), 
              " is not bound in the current context"), 
            "Unbound Variable") : outerFrame.$score2), 
        Score2.REPLACE_LIST_ITEM_TYPES, 
        "replace list item");
      // Position n2 takes the old n1 score saved in $score1, so the two writes exchange values:
      // [20, 35, 5, 20] becomes [35, 20, 5, 20].
      runtime.callYailPrimitive(runtime.yail$Mnlist$Mnset$Mnitem$Ex,
        LList.list3(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.SCORE_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), n2 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit96), 
              " is not bound in the current context"), 
            "Unbound Variable") : n2, 
          outerFrame.$score1 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit102), 
              " is not bound in the current context"), 
            "Unbound Variable") : outerFrame.$score1), 
        Score2.REPLACE_LIST_ITEM_TYPES, 
        "replace list item");
      // Names follow the same exchange as the scores; in the worked case Ann and Bob trade places.
      runtime.callYailPrimitive(runtime.yail$Mnlist$Mnset$Mnitem$Ex,
        LList.list3(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.NAME_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), n1 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit94), 
              " is not bound in the current context"), 
            "Unbound Variable") : n1, 
          outerFrame.$name2 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit109), 
              " is not bound in the current context"), 
            "Unbound Variable") : outerFrame.$name2), 
        Score2.REPLACE_LIST_ITEM_TYPES, 
        "replace list item");
      // Position n2 gets $name1, read before position n1 was overwritten two writes above.
      runtime.callYailPrimitive(runtime.yail$Mnlist$Mnset$Mnitem$Ex,
        LList.list3(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.NAME_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), n2 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit96), 
              " is not bound in the current context"), 
            "Unbound Variable") : n2, 
          outerFrame.$name1 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit111), 
              " is not bound in the current context"), 
            "Unbound Variable") : outerFrame.$name1), 
        Score2.REPLACE_LIST_ITEM_TYPES, 
        "replace list item");
      // The dp entries are exchanged last with the saved $dp1 and $dp2, completing the triple at
      // both positions.
      runtime.callYailPrimitive(runtime.yail$Mnlist$Mnset$Mnitem$Ex,
        LList.list3(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.DP_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), n1 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit94), 
              " is not bound in the current context"), 
            "Unbound Variable") : n1, 
          outerFrame.$dp2 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit113), 
              " is not bound in the current context"), 
            "Unbound Variable") : outerFrame.$dp2), 
        Score2.REPLACE_LIST_ITEM_TYPES, 
        "replace list item");
      // The method's value is the result of the last replace. When nothing is swapped it returns
      // Values.empty instead.
      result = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnset$Mnitem$Ex,
        LList.list3(runtime.lookupGlobalVarInCurrentFormEnvironment(Score2.DP_LIST, 
          runtime.$Stthe$Mnnull$Mnvalue$St), n2 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit96), 
              " is not bound in the current context"), 
            "Unbound Variable") : n2, 
          outerFrame.$dp1 instanceof Package ? runtime.signalRuntimeError(
            strings.stringAppend("The variable ", 
              runtime.getDisplayRepresentation(Score2.Lit115), 
              " is not bound in the current context"), 
            "Unbound Variable") : outerFrame.$dp1), 
        Score2.REPLACE_LIST_ITEM_TYPES, 
        "replace list item");
    } else {
      // Reached when the score at n1 is not lower, for example 20 against 20, leaving all three
      // lists untouched.
      result = Values.empty;
    }
    // $status stays in outerFrame after return, holding the outcome of the last pair compared.
    return result;
  }
  
  /**
   * Kawa calls this for one-argument calls of a ModuleMethod owned by this frame; the selector
   * tells which procedure was called.
   */
  @Override
  public Object apply1(ModuleMethod proc, Object arg1) throws Throwable
  {
    // Selector 1 is the one compareProc is built with. Any other selector falls through to
    // ModuleBody.
    if (proc.selector == 1) {
      return compareScores(arg1);
    }
    return super.apply1(proc, arg1);
  }
  
  /**
   * Used when the procedure is called through a CallContext instead of apply1; it accepts the same
   * selector and leaves any other to ModuleBody.
   */
  @Override
  public int match1(ModuleMethod proc, Object arg1, CallContext ctx)
  {
    if (proc.selector == 1)
    {
      // Stores the single argument for the later apply1 call; returning 0 signals a match.
      ctx.value1 = arg1;ctx.proc = proc;ctx.pc = 1;return 0;
    }
    return super.match1(proc, arg1, ctx);
  }
  
  /**
   * Each new frame builds its own compareProc bound to itself, which is how that frame's n1
   * reaches compareScores.
   */
  public Score2CompareFrame()
  {
    // 4097 encodes exactly one argument: a minimum of 1 in the low bits and a maximum of 1 in the
    // bits above 12.
    compareProc = new ModuleMethod(this, 1, null, 4097);
  }
}
