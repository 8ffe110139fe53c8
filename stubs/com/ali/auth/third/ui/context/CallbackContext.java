/*
 * Stand-in for the Taobao login SDK's CallbackContext (com.ali.auth.third.ui.context), a service
 * of another company that can't be had here: activity results of the login screens are handed
 * to it. The stand-in login opens no screen, so there is no result to take.
 */
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
