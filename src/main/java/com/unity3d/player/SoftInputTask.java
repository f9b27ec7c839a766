/*
 * Carries one soft-input update for the player: a() either takes the player's reset path or sends
 * a non-null string to native code, then reports closing when state is 1.
 */
package com.unity3d.player;

final class SoftInputTask extends UnityPlayer.d {
   final UnityPlayer player;
   final String inputString;
   final int state;
   final boolean reset;

   SoftInputTask(UnityPlayer player, boolean reset, String inputString, int state) {
      player.super((byte)0);
      this.player = player;
      this.reset = reset;
      this.inputString = inputString;
      this.state = state;
   }

   @Override
   public final void a() {
      // Reset wins, so inputString is ignored when reset is true, and a null string without reset
      // sends nothing.
      if (this.reset) {
         UnityPlayer.access$9000(this.player);
      } else if (this.inputString != null) {
         this.player.nativeSetInputString(this.inputString);
      }

      // A state of 1 means the soft input was closed
      if (this.state == 1) {
         this.player.nativeSoftInputClosed();
      }

   }
}
