/*
 * Holds constants: an asset archive file name and two integer timing values.
 */
package app.quanevik.android;

public class Config {
  public static final String ASSET_PACK_GAME_NAME = "data.zip";
  
  public static final int SPLASH_TIME = 4;
  
  public static final int UNZIP_PROGRESS_WAIT = 8;
}
