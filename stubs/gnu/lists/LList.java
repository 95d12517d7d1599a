package gnu.lists;

import java.util.ArrayList;
import java.util.Collections;

/** Stand-in for Kawa's gnu.lists.LList: here a mutable list, which also serves as the YAIL list. */
public class LList extends ArrayList<Object>
{
  public static LList makeList(Object... items)
  {
    // An ArrayList here; Kawa's LList is a chain of Pair cells.
    LList list = new LList();
    Collections.addAll(list, items);
    return list;
  }

  public static LList list1(Object x1)
  {
    return makeList(x1);
  }

  public static LList list2(Object x1, Object x2)
  {
    return makeList(x1, x2);
  }

  public static LList list3(Object x1, Object x2, Object x3)
  {
    return makeList(x1, x2, x3);
  }

  public static LList list4(Object x1, Object x2, Object x3, Object x4)
  {
    return makeList(x1, x2, x3, x4);
  }
}
