/*
 * Holds shared constants as static finals: download and completion state codes, file names
 * expected inside a module's folder, preference and extra keys, FTP connection settings, drawing
 * sizes, notification ids, service URLs and keys for refreshing the second menu. Nothing here has
 * behaviour; other classes read these values, for example the billing observer writes
 * IN_APP_BILLING_DB_INITIALIZED after a successful restore.
 */
package com.privevo.worldwideenglishpro.common;

public class Constant {
    // Completion status states
    public static final int state_buy                               = 0;
    /**
     * The state codes rise in the order listed, from 0 for buy through 3 for a started download to
     * 103 and 203 for the two completed states.
     */
    public static final int state_download_ready                    = 1;
    public static final int state_download_queued                   = 2;
    public static final int state_download_started                  = 3;
    public static final int state_download_complete                 = 103;
    public static final int state_complete                          = 203;
    
    /**
     * Wrapped in slashes on both sides so it can sit between two path parts without adding
     * separators.
     */
    public static final String  AMES                                = "/ames/";
    /**
     * Both test switches are false.
     */
    public static final boolean TEST_LOGIN                          = false;
    public static final boolean TEST_DOWNLOAD                       = false;
    
    public static final String  USER_NAME                           = "userName";
    public static final String  PASSWORD                            = "password";
    public static final String  MODULE_XML                          = "module.xml";
    public static final String  SPEAKING_XML                        = "convo.xml";
    public static final String  TRANSCRIPT_XML                      = "transcript.xml";
    public static final String  STARTIMAGE_JPG                      = "startimage.jpg";
    public static final String  AUDIO_MP3                           = "audio.mp3";
    public static final String  VIDEO_MP4                           = "video.mp4";
    public static final String  TEXTSELECT_XML                      = "textselect.xml";
    /**
     * MENU3_XML and MODULE_XML hold the same file name, so both name one and the same file in a
     * module folder.
     */
    public static final String  MENU3_XML                           = "module.xml";
    public static final String  DOWNLOADED                          = "downloaded";
    public static final String  DOWNLOADING                         = "downloading";
    public static final String  COMPLETION                          = "completion";
    public static final String  ID                                  = "id";
    public static final String  FTP_USERNAME                        = "ftp.user";
    public static final String  FTP_PASSWORD                        = "FTP_PASSWORD_PLACEHOLDER";
    public static final String  FTP_INET_ADDRESS                    = "203.0.113.10";
    public static final int     FTP_CONNECT_TIMEOUT                 = 15000;
    public static final String  LEVEL                               = "level";
    public static final String  TARGET                              = "target";
    public static final String  EXTRA                               = "extra";
    public static final String  ITEM                                = "item";
    public static final float   UNZIP_EXT                           = 1.25f;
    public static final String  DATA_ZIP                            = "data.zip";
    public static final String  EXT_PNG                             = ".png";
    public static final String  EXT_MP3                             = ".mp3";
    public static final String  EXT_MP4                             = ".mp4";
    public static final String  EXT_XML                             = ".xml";
    
    public static final int KB                                      = 1024; // bytes
    /**
     * MB holds 1024 just as KB does, so it counts kilobytes per megabyte; a megabyte in bytes is
     * KB * MB.
     */
    public static final int MB                                      = 1024;
    
    public static final int START_DRAGGING                          = 0;    // touch started dragging
    public static final int STOP_DRAGGING                           = 1;
    
    /**
     * Keys and the speaker label used by the speaking exercises.
     */
    public static final String SPEAKING_YOU                         = "You";
    public static final String SPEAKING_MODE                        = "speakingMode";
    public static final String SPEAKING_MODE_EXAMPLE                = "speakingModeExample";
    public static final String SPEAKING_MODE_YOUR                   = "speakingModeYour";
    public static final String SPEAKING_MODULE                      = "speakingModule";

    public static final float SLIDE_BALL_RADIUS                     = 12.0f;
    public static final int SLIDE_BALL_ITEM_W                       = 360;
    public static final int SLIDE_BALL_ITEM_H                       = 80;
    public static final String SLIDE_BALL_XML                       = "slideball.xml";
    public static final int SLIDE_BALL_PADDING_LEFT                 = 15;
    
    /**
     * The three ids are distinct; if they are passed to NotificationManager, a notification posted
     * with an id already showing would replace that one, so distinct ids keep download progress,
     * success and failure apart.
     */
    public static final int DOWNLOAD_NOTIFICATION_ID                = 0;
    public static final int DOWNLOAD_SUCCESS_NOTIFICATION_ID        = 1;
    public static final int DOWNLOAD_FAIL_NOTIFICATION_ID           = 2;
    /**
     * The default and XHDPI flashcard sizes are both 3 and HDPI is 4; used as a BitmapFactory
     * sample size, a larger value gives a smaller decoded image.
     */
    public static final int FLASHCARDS_IN_SAMPLE_SIZE              = 3;
    public static final int FLASHCARDS_IN_SAMPLE_SIZE_XHDPI        = 3;
    public static final int FLASHCARDS_IN_SAMPLE_SIZE_HDPI          = 4;
    
    public static final String WWEStartMenuTitle                    = "World Wide English";
    
    /**
     * Key of the boolean stored through ApplicationData.setAppDataBoolean;
     * AmesVVApplicationPurchaseObserver sets it to true once a transaction restore returns
     * RESULT_OK.
     */
    public static final String IN_APP_BILLING_DB_INITIALIZED        = "db_initialized";
    
    public static final String HELP_URL                    = "http://203.0.113.10/WorldWideEnglish/help/index.html";
    public static final String WEB_SERVICE_URL             = "http://203.0.113.10/WorldWideEnglish/service/UserActivities";
    
    /**
     * The scheme prefixes end in a colon, so a prefix test against HTTP_URL does not match an
     * https string, since "https:" differs from "http:" at the fifth character.
     */
    public static final String HTTP_URL                    = "http:";
    public static final String HTTPS_URL                   = "https:";
    
    /**
     * Keys for the menu2 refresh id and item.
     */
    public static final String MENU2_REFRESH_ID                     = "menu2RefreshId";
    public static final String MENU2_REFRESH_ITEM                   = "menu2RefreshItem";
}
