/*
 * Shows a ranked leaderboard: onCreate builds a label and a list view, turns the three JSON arrays
 * of the start value into global YAIL lists, and sorts them in place by score, highest first,
 * through Score2RankingFrame. The sort finishes before any row is built, and each row then reads
 * the dp, name and score at one position. The score list's length drives both loops, so the dp and
 * name lists must be at least as long. Any failure on the way, from JSON parsing or a YAIL
 * primitive, ends in an alert instead of rows.
 */
package com.evridor.rupeegoldfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.youngandroid.runtime;

import gnu.lists.LList;
import gnu.mapping.SimpleSymbol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The leaderboard screen. Its start value is a JSON object holding three lists: "dp" (display
 * pictures), "name" and "score". They are ranked by score, highest first, and one row per rank is
 * shown. A runtime error of the blocks is shown in an alert.
 */
public class Score2 extends Activity
{
  // The global lists.
  static final SimpleSymbol DP_LIST = new SimpleSymbol("dp");
  static final SimpleSymbol SCORE_LIST = new SimpleSymbol("score");
  static final SimpleSymbol NAME_LIST = new SimpleSymbol("name");
  // The label whose text stands before each score, and its property.
  static final SimpleSymbol LABEL1_NAME = new SimpleSymbol("Label1");
  static final SimpleSymbol TEXT_PROPERTY = new SimpleSymbol("Text");
  // The names shown in unbound-variable errors.
  static final SimpleSymbol Lit94 = new SimpleSymbol("n1");
  static final SimpleSymbol Lit96 = new SimpleSymbol("n2");
  static final SimpleSymbol Lit102 = new SimpleSymbol("score1");
  static final SimpleSymbol Lit103 = new SimpleSymbol("score2");
  static final SimpleSymbol Lit105 = new SimpleSymbol("status");
  static final SimpleSymbol Lit109 = new SimpleSymbol("name2");
  static final SimpleSymbol Lit111 = new SimpleSymbol("name1");
  static final SimpleSymbol Lit113 = new SimpleSymbol("dp2");
  static final SimpleSymbol Lit115 = new SimpleSymbol("dp1");
  static final SimpleSymbol Lit122 = new SimpleSymbol("list");
  static final SimpleSymbol Lit123 = new SimpleSymbol("number");
  // The argument types of each primitive call.
  static final LList SELECT_LIST_ITEM_TYPES = LList.list2("list", "number");
  static final LList TWO_NUMBER_TYPES = LList.list2("number", "number");
  static final LList EQUAL_TYPES = LList.list2("any", "any");
  static final LList REPLACE_LIST_ITEM_TYPES = LList.list3("list", "number", "any");
  static final LList LENGTH_OF_LIST_TYPES = LList.list1("list");
  static final LList JOIN_TYPES = LList.list4("text", "text", "text", "text");
  static final LList MAKE_A_LIST_TYPES = LList.list3("any", "any", "any");
  static final LList ADD_ITEMS_TO_LIST_TYPES = LList.list2("list", "any");
  /**
   * Start and step of both range loops in onCreate, and the amount rangeFor adds to n1 to start
   * its inner loop.
   */
  static final Long ONE = 1L;

  public TextView Label1;
  public ListView ListView1;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LinearLayout screen = new LinearLayout(this);
    screen.setOrientation(LinearLayout.VERTICAL);
    Label1 = new TextView(this);
    Label1.setText("Score: ");
    screen.addView(Label1);
    ListView1 = new ListView(this);
    screen.addView(ListView1);
    setContentView(screen);
    // Registered before the loops because addRankEntry reads Label1's Text through the form
    // environment to prefix every score.
    runtime.addToCurrentFormEnvironment(LABEL1_NAME, Label1);
    try {
      // Text that is not a JSON object makes the constructor throw, which lands in the catch
      // below.
      JSONObject start = new JSONObject(getIntent().getStringExtra("APP_INVENTOR_START"));
      runtime.addToCurrentFormEnvironment(DP_LIST, yailList(start.opt("dp")));
      runtime.addToCurrentFormEnvironment(SCORE_LIST, yailList(start.opt("score")));
      runtime.addToCurrentFormEnvironment(NAME_LIST, yailList(start.opt("name")));

      Score2RankingFrame frame = new Score2RankingFrame();
      // A fresh empty list for addRankEntry to append to in place.
      frame.$list = new LList();
      frame.$status = Boolean.FALSE;
      // Placeholders only: compareScores writes all six before it reads any of them.
      frame.$score1 = frame.$score2 = frame.$name1 = frame.$name2 = frame.$dp1 = frame.$dp2 = "";
      // Read once, before sorting; with lists of length 0 both ranges 1..0 are empty, so no rows
      // are shown.
      Object length = runtime.callYailPrimitive(runtime.yail$Mnlist$Mnlength,
        LList.list1(runtime.lookupGlobalVarInCurrentFormEnvironment(SCORE_LIST, runtime.$Stthe$Mnnull$Mnvalue$St)),
        LENGTH_OF_LIST_TYPES, "length of list");
      runtime.yailForRange(frame.rangeForProc, ONE, length, ONE);
      // Runs only after the sort has finished, so number 1 picks the highest score; number runs
      // 1..length, giving one row per entry.
      runtime.yailForRange(frame.addRankEntryProc, ONE, length, ONE);
      ListView1.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, (LList) frame.$list));
    } catch (Throwable error) {
      new AlertDialog.Builder(this)
        .setTitle(error instanceof runtime.YailRuntimeError ? ((runtime.YailRuntimeError) error).errorType : "Runtime Error")
        .setMessage(error.getMessage())
        .setPositiveButton("OK", null)
        .show();
    }
  }

  /** A JSON list of the start value as a YAIL list; any other value as it is. */
  private static Object yailList(Object json) throws JSONException
  {
    // Only the top level is converted: nested arrays stay JSONArray, and other values, including
    // the null that opt returns for a missing key, pass through unchanged.
    if (!(json instanceof JSONArray))
      return json;
    LList list = new LList();
    for (int i = 0; i < ((JSONArray) json).length(); i++)
      list.add(((JSONArray) json).get(i));
    return list;
  }
}
