package com.nordetix.selfiecamera.PhotoGridPage;

/**
 * Names of the screens entered through ActivityRegisterHelper.startActivity.
 */
public class IActivityEntity {

    /** The collage adjust screen (NewCollageSetUpActivity). */
    public static final IActivityEntity NEW_COLLAGE_ADJUST_ACTIVITY_ENTITY = new IActivityEntity();

    /**
     * Private: the constants are the only instances, so they compare by identity.
     */
    private IActivityEntity() {
    }
}
