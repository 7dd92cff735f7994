/*
 * Gson TypeAdapter that writes a Locale in its toString form and reads such strings back. Reading
 * splits the string on underscores into language, country and variant, and a JSON null maps to a
 * null Locale in both directions.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

final class LocaleAdapter extends TypeAdapter {
   @Override
   public final void write(JsonWriter jsonWriter, Object value) throws IOException {
      Locale locale = (Locale)value;
      jsonWriter.value(locale == null?null:locale.toString());
   }

   @Override
   public final Object read(JsonReader jsonReader) throws IOException {
      if(jsonReader.peek() == JsonToken.NULL) {
         jsonReader.nextNull();
         return null;
      } else {
         String localeStr = jsonReader.nextString();
         // StringTokenizer skips empty parts, so "en__POSIX" yields language "en" and country
         // "POSIX" rather than an empty country.
         StringTokenizer tokenizer = new StringTokenizer(localeStr, "_");
         String language = null;
         String country = null;
         String variant = null;
         if(tokenizer.hasMoreElements()) {
            language = tokenizer.nextToken();
         }

         if(tokenizer.hasMoreElements()) {
            country = tokenizer.nextToken();
         }

         if(tokenizer.hasMoreElements()) {
            variant = tokenizer.nextToken();
         }

         // One token gives new Locale("en"), two give ("en", "US"), and three add the variant; any
         // tokens after the third are ignored, so "en_US_X_Y" keeps variant "X".
         return country == null && variant == null?new Locale(language):(variant == null?new Locale(language, country):new Locale(language, country, variant));
      }
   }
}
