package com.pelronix.tkrototherm.opentok;

/**
 * Contains the credentials and other information required to connect to an OpenTok session.
 */
public class OpenTokConfig {

    /*
     *  Your Tokbox API_KEY such as "123456"
     */
    public final static String API_KEY = "YOUR_API_KEY";

    /*
     *  Your Tokbox SESSION_ID such as "SDJFOIFIJSIFJJDIFIDJIFSDIJFI"
     */
    public final static String SESSION_ID = "YOUR_SESSION_ID";

    /*
    * Your Tokbox TOKEN such as "T1==asdfasdsdfasdfsadfasdfasdfasfasdfadsfsadfjwhtauhfauiffaf..."
    */
    public final static String TOKEN = "YOUR_TOKEN";

    /**
     * A static final boolean is a compile-time constant and is inlined into every class that reads
     * it. Changing it therefore needs those classes rebuilt.
     */
    public final static boolean SUBSCRIBE_TO_SELF = false;



}
