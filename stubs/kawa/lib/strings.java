/*
 * Joins the text of any objects, where Kawa's string-append checks the types of its arguments.
 */
package kawa.lib;

import gnu.mapping.Procedure;

/** Stand-in for Kawa's kawa.lib.strings: string-append. */
public class strings
{
  public static final Procedure string$Mnappend = strings::stringAppend;

  public static String stringAppend(Object... args)
  {
    StringBuilder text = new StringBuilder();
    for (Object arg : args)
      text.append(arg);
    return text.toString();
  }
}
