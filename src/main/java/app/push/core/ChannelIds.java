/*
 * Exposes a generated view resource id as a plain int constant.
 */
package app.push.core;

public final class ChannelIds {
  public static final int system_default_channel = R.id.system_default_channel;
  
}
