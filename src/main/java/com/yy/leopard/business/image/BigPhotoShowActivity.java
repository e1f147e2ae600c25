package com.yy.leopard.business.image;

import android.content.Context;

import java.util.List;

import app.api.ApiFactory;
import app.user.profile.AlbumListForm;

/**
 * Shows a user's photos full size, starting at one: the app's picture preview, which its router
 * opens.
 */
public class BigPhotoShowActivity {

    public static void openActivity(Context activity, List<String> urls, int position, String userId) {
        // The preview opens at the page its form's limit names.
        ApiFactory.getConfigStore().openAlbum(new AlbumListForm(Integer.parseInt(userId), "", "", false,
                position, "", position, urls.toArray(new String[0])));
    }
}
