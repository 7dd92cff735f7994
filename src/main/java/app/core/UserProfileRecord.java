/*
 * Holds a user profile in short public fields and converts to and from ProfileInfo field by field,
 * with gender stored as a byte.
 */
package app.core;

import java.util.Date;

public final class UserProfileRecord {
   public String nn;
   public String on;
   public String sg;
   public Date db;
   public String lc;

   public final ProfileInfo toUserProfile() {
      ProfileInfo profile = new ProfileInfo();
      profile.nickName = this.nn;
      profile.overlayName = this.on;
      // gnd must lie between 0 and Gender.values().length - 1. A negative or larger value throws
      // ArrayIndexOutOfBoundsException.
      profile.gender = Gender.values()[this.gnd];
      profile.dateOfBirth = this.db;
      profile.signature = this.sg;
      profile.countryCode = this.lc;
      return profile;
   }

   public static UserProfileRecord fromUserProfile(ProfileInfo profile) {
      UserProfileRecord record = new UserProfileRecord();
      record.nn = profile.nickName;
      record.on = profile.overlayName;
      // Stores gender.code, which toUserProfile reads back as an index into Gender.values().
      record.gnd = (byte)profile.gender.code;
      record.db = profile.dateOfBirth;
      record.sg = profile.signature;
      record.lc = profile.countryCode;
      return record;
   }

   /**
    * A signed byte, so a gender code above 127 wraps to a negative value.
    */
   public byte gnd;
}
