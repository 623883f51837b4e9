/*
 * Opens a Facebook share dialog or a Messenger dialog for a link and reports the outcome through
 * two optional Execute callbacks. postExecute runs on success, cancel and error alike, while
 * successExecute runs only on success, after postExecute. Results reach these callbacks through
 * the passed CallbackManager, which the host activity must feed its activity results.
 */
package app.free.fun.lucky.game.sdk;

import android.app.Activity;
import android.net.Uri;

import app.free.fun.lucky.game.sdk.control.Execute;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

public class ShareHandler {
    public static void facebook(Activity activity, CallbackManager callbackManager, String url, String quote, final Execute postExecute, final Execute successExecute) {
        // The quote argument is attached as the share hashtag, not as quote text.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setShareHashtag(new ShareHashtag.Builder().setHashtag(quote).build())
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        // AUTOMATIC lets the SDK choose how the dialog is presented.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // On success postExecute runs first, so any cleanup it does happens before
                // successExecute.
                if (postExecute != null) {
                    postExecute.run();
                }
                if (successExecute != null) {
                    successExecute.run();
                }
            }

            @Override
            public void onCancel() {
                // Cancel runs only postExecute; success-only work is skipped.
                if (postExecute != null) {
                    postExecute.run();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (postExecute != null) {
                    postExecute.run();
                }
            }
        });
    }

    /**
     * Shares only the URL; unlike facebook, no hashtag is added.
     */
    public static void messenger(Activity activity, CallbackManager callbackManager, String url, final Execute postExecute, final Execute successExecute) {
        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url));
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (postExecute != null) {
                    postExecute.run();
                }
                if (successExecute != null) {
                    successExecute.run();
                }
            }

            @Override
            public void onCancel() {
                if (postExecute != null) {
                    postExecute.run();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (postExecute != null) {
                    postExecute.run();
                }
            }
        });
        // Shown only after the callback is registered, so every outcome goes through the handlers
        // above.
        messageDialog.show(contentBuilder.build());
    }
}
