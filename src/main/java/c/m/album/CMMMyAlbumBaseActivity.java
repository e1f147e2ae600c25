package c.m.album;

import com.app.activity.BaseActivity;

/**
 * Base of the album page: the subclass sets the layout and creates its widget.
 */
public class CMMMyAlbumBaseActivity extends BaseActivity {
}
