package app.core;

import java.util.Date;

public final class UserProfileRecord {
   public String nn;
   public String on;
   public String sg;
   public Date db;
   public String lc;

   public final ProfileInfo toUserProfie() {
      ProfileInfo profile = new ProfileInfo();
      profile.nn = this.nn;
      profile.on = this.on;
      // gnd is used as an index into Gender.values(), so a value outside that range throws.
      profile.gender = Gender.values()[this.gnd];
      profile.db = this.db;
      profile.sg = this.sg;
      return profile;
   }

   public static UserProfileRecord fromUserProfile(ProfileInfo profile) {
      UserProfileRecord record = new UserProfileRecord();
      record.nn = profile.nn;
      record.on = profile.on;
      // Stores gender.code, which toUserProfie reads back as an index into Gender.values().
      record.gnd = (byte)profile.gender.code;
      record.db = profile.db;
      record.sg = profile.sg;
      record.lc = profile.lc;
      return record;
   }

   public byte gnd;
}
