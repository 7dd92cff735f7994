/*
 * Enumerates result codes, each constant carrying a fixed int in code. OK is 0, and every other
 * constant has a distinct negative value from -1 to -15 in declaration order.
 */
package app.core;

public enum ErrorCode {
   OK(0),
   OtherError(-1),
   VerificationError(-2),
   SyncError(-3),
   NoPermissionError(-4),
   AcctExistError(-5),
   AcctNotExistError(-6),
   DatabaseError(-7),
   InvalidParentError(-8),
   ArgumentError(-9),
   AcctAlreadyLogin(-10),
   ConnErr(-11),
   AcctNotLogin(-12),
   PhotoNotExistError(-13),
   BadServiceRequest(-14),
   NeedUpdateApp(-15);

   int code;

   private ErrorCode(int code) {
      this.code = code;
   }
}
