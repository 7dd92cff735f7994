/*
 * Decides whether a locale is written right to left, returning 1 or 0; null and the root locale
 * give 0.
 */
package app.core;

import java.util.Locale;

public class LocaleHelper
{
  public static final Locale ROOT_LOCALE = new Locale("", "");
  private static String ARABIC_SCRIPT = "Arab";
  private static String HEBREW_SCRIPT = "Hebr";
  
  private static int isRtlByDirectionality(Locale paramLocale)
  {
    switch (Character.getDirectionality(paramLocale.getDisplayName(paramLocale).charAt(0)))
    {
    case Character.DIRECTIONALITY_RIGHT_TO_LEFT: 
    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC: 
      return 1;
    default: 
      return 0;
    }
  }
  
  /**
   * The script from CodecCompat decides when present: Arab or Hebr, in any case, gives 1, and any
   * other script gives 0 without a further check. Without a script, the Unicode directionality of
   * the first character of the locale's own display name decides.
   */
  public static int isRtl(Locale paramLocale)
  {
    if ((paramLocale != null) && (!paramLocale.equals(ROOT_LOCALE)))
    {
      String str = CodecCompat.getScript(CodecCompat.addLikelySubtags(paramLocale.toString()));
      if (str == null) {
        return isRtlByDirectionality(paramLocale);
      }
      if ((str.equalsIgnoreCase(ARABIC_SCRIPT)) || (str.equalsIgnoreCase(HEBREW_SCRIPT))) {
        return 1;
      }
    }
    return 0;
  }
}
