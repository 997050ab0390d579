/*
 * Shows one news article, identified by the varID intent extra, in a sliding detail screen.
 * onViewCreated reads the extras, locks the screen to portrait and obtains the collection and
 * history helpers. initWebView then configures the web view and requests the article; on success,
 * setData fills the views and recordThis adds the article to the reading history. The collect menu
 * item toggles the article in the collection store, and onPrepareOptionsMenu shows its stored
 * state. The two zoom items step the body text size up or down.
 */
package com.velteto.accompanying.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.CallBack;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.ArticleDetails;
import com.velteto.accompanying.entity.Collection;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.ui.base.SlidingActivity;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.RecordHelper;

import org.kobjects.base64.Base64;

public class NewDetailsActivity extends SlidingActivity {
    @InjectView(R.id.new_detail_title)
    public TextView title;
    @InjectView(R.id.new_detail_addtime)
    public TextView addTime;
    @InjectView(R.id.new_detail_read_count)
    public TextView readCount;
    @InjectView(R.id.new_detail_desc)
    public WebView newDesc;
    public static Context context;
    private CollcetionHelper collcetionHelper;
    private RecordHelper recordHelper;
    private ArticleDetails details;
    /**
     * Read from the "collectionPosition" extra; -1 when absent.
     */
    private int collectionPosition;
    private String varID;
    private String typeNum;
    /**
     * Tracks whether the article is in the collection; set by setIsCollection and flipped by the
     * collect menu item.
     */
    private boolean isCollection = false;
    private int fontSize = 0;
    /**
     * Zoom level from 0 to 4; each level adds 50 percent to the text zoom, so level 2 means 200.
     */
    private int currentFontSize = 0;

    @Override
    protected int setMenuId() {
        return R.menu.new_activity_menu;
    }

    @Override
    protected void menuItemOSelect(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_collection:
                // Adding needs details, which exists only after the article loads, so tapping
                // collect earlier does nothing; removing works by varID alone.
                if (isCollection) {
                    item.setIcon(R.drawable.collection_before_grey);
                    removeCollection();
                    isCollection = false;
                } else if (details != null) {
                    item.setIcon(R.drawable.after_collection);
                    collectionThis();
                    isCollection = true;
                }
                break;
            case R.id.large_zoom:
                largeZoom();
                break;
            case R.id.small_zoom:
                smallZoom();
                break;
        }
    }


    //获得根布局id
    @Override
    protected int setChildLayoutResId() {
        return R.layout.activity_new_detail;
    }


    @Override
    protected void onViewCreated() {

        Intent intent = getIntent();
        varID = intent.getStringExtra("varID");
        collectionPosition = intent.getIntExtra("collectionPosition", -1);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        recordHelper = RecordHelper.getInstance();
        collcetionHelper = CollcetionHelper.getInstance();


        initWebView();
    }


    private void initWebView() {
        actionBar.setHomeAsUpIndicator(R.drawable.return_grey);

        newDesc.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置Web视图
        newDesc.getSettings().setJavaScriptEnabled(true);
        newDesc.getSettings().setUseWideViewPort(true);
        newDesc.getSettings().setSupportZoom(false);
        newDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        newDesc.getSettings().setLoadWithOverviewMode(true);
        // The base font size comes from the small_text_size dimension; zoom levels scale on top of
        // it through setTextZoom.
        fontSize = (int) getResources().getDimension(R.dimen.small_text_size);

        newDesc.getSettings().setDefaultFontSize(fontSize);


        // Results arrive through the callback; details stays null until a successful result comes
        // back, and a failed result leaves the views empty.
        NetWorkApi.getArticleDetails(varID, new CallBack() {
            @Override
            public void finish(Task task, Result result) {
                if (result.bSuccess) {
                    // Only the first article in the result list is used.
                    details = result.ArticleDetails.get(0);
                    setData();
                    recordThis();
                }
            }
        });

    }

    private void setData() {
        title.setText(details.varTitle);
        addTime.setText(details.dtmAdd);
        readCount.setText("阅读" + details.varViewCount);

        // The description arrives Base64-encoded; the decoded bytes are the HTML body loaded into
        // the web view.
        byte[] b = Base64.decode(details.varDes);
        newDesc.loadDataWithBaseURL("www.news-portal.example", new String(b), "text/html", "UTF-8", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills and stores a collection entry from the loaded details only if the helper does not
     * already hold it, so repeated taps do not add duplicates.
     */
    public void collectionThis() {
        Collection collection = collcetionHelper.getCollectionByCountId(varID);
        if (!collcetionHelper.contains(collection)) {
            collection.countId = varID;
            collection.type = Constants.TYPE_NEW;
            collection.title = details.varTitle;
            collection.varUrl = details.varUrl;
            collection.date = details.dtmAdd;
            collcetionHelper.addCollection(collection);
        }
    }

    public void recordThis() {
        // Follows the same pattern as collectionThis but for the reading history, and is called
        // once per successful load.
        Record record = recordHelper.getRecordByCountId(varID);
        if (!recordHelper.contains(record)) {
            record.countId = varID;
            // TYPE_NEW is the same value that collectionThis stores.
            record.type = Constants.TYPE_NEW;
            record.title = details.varTitle;
            record.varUrl = details.varUrl;
            record.date = details.dtmAdd;
            recordHelper.addRecord(record);
        }
    }

    public void removeCollection() {
        collcetionHelper.removeCollection(varID);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the collect icon reflects whether varID is
        // already stored.
        setIsCollection(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 放大
     */
    public void largeZoom() {
        // Steps up one level per call: for example, level 1 sets zoom 200 and moves to level 2; at
        // level 4 nothing changes.
        switch (currentFontSize) {
            case 0:
                newDesc.getSettings().setTextZoom(150);
                currentFontSize++;
                break;
            case 1:
                newDesc.getSettings().setTextZoom(200);
                currentFontSize++;
                break;
            case 2:
                newDesc.getSettings().setTextZoom(250);
                currentFontSize++;
                break;
            case 3:
                newDesc.getSettings().setTextZoom(300);
                currentFontSize++;
                break;

        }
    }

    /**
     * 缩小
     */
    public void smallZoom() {
        // Mirror of largeZoom: level 3 sets zoom 200 and moves to level 2; at level 0 nothing
        // changes.
        switch (currentFontSize) {
            case 1:
                newDesc.getSettings().setTextZoom(100);
                currentFontSize--;
                break;
            case 2:
                newDesc.getSettings().setTextZoom(150);
                currentFontSize--;
                break;
            case 3:
                newDesc.getSettings().setTextZoom(200);
                currentFontSize--;
                break;
            case 4:
                newDesc.getSettings().setTextZoom(250);
                currentFontSize--;
                break;
        }
    }

    public void setIsCollection(Menu menu) {
        // Sets the flag and the filled icon only when varID is stored; otherwise both are left as
        // they are.
        if (collcetionHelper.contains(varID)) {
            menu.findItem(R.id.action_collection).setIcon(R.drawable.after_collection);
            isCollection = true;
        }
    }
}
