/*
 * Applies RC4 with a fixed built-in key: decrypt schedules a fresh key state and XORs the data
 * with the keystream in place. Because RC4 is symmetric, the same call both encrypts and decrypts.
 * Each call builds a new state, so every buffer starts at keystream position zero.
 */
package com.ta.util;

import com.lanvelia.gwdx.StringDecoder;

/**经典 RC4 算法
 * */
public class Rc4Cipher {
  /**
   * Holds the permutation and the two stream indices, which crypt reads at the start and writes
   * back at the end.
   */
  private static class Rc4State {
    // sbox
    public int[] sbox = new int[256];

    // x y
    public int x, y;
  }

  private static Rc4State initState(String key) {
    if (key != null) {
      Rc4State state = new Rc4State();

      for (int i = 0; i < 256; i++) {
        state.sbox[i] = i;
      }

      state.x = 0;
      state.y = 0;

      int j = 0;
      int k = 0;

      try {
        for (int i = 0; i < 256; i++) {
          // Key scheduling: j accumulates key chars and sbox values mod 256 while k cycles through
          // the key. An empty key makes charAt throw, so initState returns null.
          j = ((int) key.charAt(k) + state.sbox[i] + j) % 256;

          int temp = state.sbox[i];
          state.sbox[i] = state.sbox[j];
          state.sbox[j] = temp;

          k++;
          k = k % key.length();
        }
      } catch (Exception e) {
        return null;
      }

      return state;
    }

    return null;
  }

  private static byte[] crypt(byte[] data, Rc4State state) {
    if (data != null && state != null) {
      int x = state.x;
      int y = state.y;

      int xorIndex;

      for (int i = 0; i < data.length; i++) {
        x = (x + 1) % 256;
        y = (state.sbox[x] + y) % 256;

        // swap(state.sbox[x], state.sbox[y])
        int temp = state.sbox[x];
        state.sbox[x] = state.sbox[y];
        state.sbox[y] = temp;

        xorIndex = (state.sbox[x] + state.sbox[y]) % 256;
        // data is changed in place and the same array is returned, so the caller's buffer is
        // overwritten.
        data[i] = (byte) (data[i] ^ state.sbox[xorIndex]);
      }

      state.x = x;
      state.y = y;

      return data;
    }

    return null;
  }

  public static byte[] decrypt(byte[] data) {
    if (data != null) {
      Rc4State state = initState(StringDecoder.decrypt("EzAPJQdfMgYpOXM6VkAjKUEDLCo2Cww5OxJIIAkTNBdDHncIBw46Xz13BwQELQEnFypBISFxIyozBhUiEigFIhkrOhEbIDY6SlU5ETInKFkNMDZJIQsudTtGDkAMIT4oOzk8H0UlBww3MCFSAQYJH3IXKUA+QDkAKBU0ClEcAAQcBAwCETIgRBE1DRcWMiI5RRQ2LAcLEQgVdQsmczI3ATgSIyEqBBsaMjA3DCgLQwoZGzYlPzQwIUAUGQx6LgA3VyIVJj8IFFMCKyoWEHEhOwAIGBMoPwpfBBoIGj4mFiE7Ny4NOwA+BCsQCDdIJg8FKDAJHiB2OBonAxQbTyk6CQ==")); //$NON-NLS-1$

      // A null state, from a key that failed scheduling, makes decrypt return null instead of
      // unaltered data.
      if (state != null) {
        data = crypt(data, state);

        return data;
      }
    }

    return null;
  }
}
