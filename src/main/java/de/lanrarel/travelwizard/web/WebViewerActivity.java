/*
 * Hosts a full-screen browser that shows web pages in a stack of WebViews, with the main view from
 * the layout at the bottom and pop-up windows opened by target="_blank" links or scripts pushed on
 * top. Page loads are routed through ViewerWebViewClient, which rewrites URLs with an optional
 * FormBuilder, sends mailto links to FeedbackSender and injects a viewport meta tag after each
 * page finishes. Back navigation, the back key and horizontal flings all go through goBackOrClose
 * and goForward, which work on the top of the stack. Downloads go to the system DownloadManager,
 * after a storage permission request whose pending arguments are kept in fields until the result
 * arrives. Subclasses adjust behaviour by overriding the protected hook methods, such as the
 * default URL, viewport mode and fit-width flag.
 */
package de.lanrarel.travelwizard.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Stack;

import de.lanrarel.travelwizard.R;
import web.UrlParams;
import events.EventReceiver;
import settings.TravelWebConfig;
import form.FormBuilder;
import app.log.FeedbackSender;
import app.log.Logger;

public class WebViewerActivity extends AppCompatActivity implements EventReceiver
{
    /**
     * Set when a download is handed to DownloadManager and cleared whenever a pop-up window is
     * created or closed; onPageFinished uses it to spot a pop-up that was opened only to start a
     * download.
     */
    private boolean downloadInProgress = false;
    protected final Activity activity = this;
    /**
     * Holds a Configuration orientation constant, refreshed in onCreate and
     * onConfigurationChanged, and read by onPageFinished to choose the injected viewport width.
     */
    private int orientation = 0;
    protected WebView webView = null;
    /**
     * Bottom entry is the main webView, pushed in onCreate; pop-up WebViews are pushed above it,
     * and the top entry is the one that navigation and swipes act on.
     */
    protected final Stack<WebView> webViewStack = new Stack<>();
    private ViewGroup webFrame;
    protected Menu menu = null;
    private ActionBar actionBar = null;
    private String currentUrl = "";
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private final WebViewerActivity.FlingGestureListener gestureListener = new WebViewerActivity.FlingGestureListener();
    private GestureDetector gestureDetector = null;
    private FormBuilder urlHandler = null;
    /**
     * Zoom percentage applied in fit-width mode, computed from screen width against
     * getViewportWidth and reapplied after every page load of the main view.
     */
    private int initialScale;
    private TravelWebConfig trackingManager = null;

    private boolean hasStoragePermission()
    {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Passing null means the current top of the stack; the view is made visible again because
     * onCreateWindow hides the opener with GONE, and it is raised within webFrame so it draws over
     * its siblings.
     */
    private void showWebView(WebView webView)
    {
        if (webView == null && webViewStack.size() > 0)
            webView = webViewStack.peek();
        if (webView != null)
        {
            if (webView.getVisibility() == View.GONE)
                webView.setVisibility(View.VISIBLE);
            if (webFrame != null)
                webFrame.bringChildToFront(webView);
        }
    }

    protected void onSearchRequest() { }

    /**
     * The arguments of a download that waits for the storage permission, replayed by
     * onRequestPermissionsResult once the permission is granted.
     */
    private String pendingDownloadUrl;
    private String pendingDownloadUserAgent;
    private String pendingDownloadContentDisposition;
    private String pendingDownloadMimeType;

    protected void onUrlChanged(String url, boolean pageFinished) { }

    private android.webkit.DownloadListener createDownloadListener()
    {
        return new android.webkit.DownloadListener()
               {
                   @Override
                   public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                               String mimetype, long contentLength)
                   {
                       // Before Android M the permission is granted at install time, so the
                       // download starts at once; from M on, the arguments are kept and the
                       // permission dialog is shown instead.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission())
                       {
                           pendingDownloadUrl = url;
                           pendingDownloadUserAgent = userAgent;
                           pendingDownloadContentDisposition = contentDisposition;
                           pendingDownloadMimeType = mimetype;
                           requestStoragePermission();
                       }
                       else
                           startDownload(url, userAgent, contentDisposition, mimetype);
                   }
               };
    }

    /**
     * Overridable hooks: the page width used for fit-width scaling, the start URL, the viewport
     * injection mode read in onPageFinished, whether fit-width scaling is used, and whether flings
     * are turned into navigation.
     */
    protected int getViewportWidth() { return 800; }

    protected String getDefaultUrl() { return ""; }

    protected int getViewportMode() { return 0; }

    protected boolean isFitWidth() { return false; }

    protected boolean shouldHandleGestures() { return true; }

    protected void setUrlHandler(FormBuilder customUrlHandler)
    {
        urlHandler = customUrlHandler;
    }

    /**
     * Without a handler the URL passes through unchanged; both loadUrl and handleUrlLoading send
     * every URL they load through here.
     */
    private String rewriteUrl(String url)
    {
        if (urlHandler != null)
            return urlHandler.transformUrl(url);
        else
            return url;
    }

    /**
     * Derives orientation from the display size rather than from the configuration, so a square
     * display counts as landscape.
     */
    private int getOrientation()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (size.x < size.y)
            return Configuration.ORIENTATION_PORTRAIT;
        else
            return Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void swipeForward()
    {
        goForward();
    }

    protected void swipeBack()
    {
        goBackOrClose();
    }

    /**
     * The event always reaches the views through super first; when gestures are handled, the
     * return value comes from the detector, so a recognised fling reports the event as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event)
    {
        if (shouldHandleGestures())
        {
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        }
        else
            return super.dispatchTouchEvent(event);
    }

    private class ViewerWebViewClient extends WebViewClient
    {
        /**
         * Always returns true, so the WebView never follows a link by itself; this method either
         * drops the URL, hands it to the mail sender, or loads the rewritten URL itself.
         */
        private boolean handleUrlLoading(WebView view, Uri uri, boolean requestRedirect)
        {
            String url = uri.toString();

            // About-Blank
            if (url.equals("about:blank"))
                return true;

            // handle blob urls
            if (url.startsWith("blob:"))
                // received url for content to be open by java-script
                return true;

            // handle mailto urls
            if (url.startsWith("mailto:"))
            {
                // Mail links do not change the page; the recipient, subject, body and cc fields
                // parsed from the URL are passed on to FeedbackSender.
                MailTo mt = MailTo.parse(url);

                FeedbackSender.send(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
            }
            else
            {
                url = rewriteUrl(url);

                view.loadUrl(url);
                onUrlChanged(url, true);
                // A view that is not on top is pushed and raised, even if it already sits lower in
                // the stack, so the page it now loads becomes the visible one.
                if (webViewStack.size() > 0 && webViewStack.peek() != view)
                {
                    webViewStack.push(view);
                    showWebView(view);
                }
            }

            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // Both overloads funnel into handleUrlLoading, this one for API 24 and later, the
            // other for older platforms with no redirect information.
            return handleUrlLoading(view, request.getUrl(), request.isRedirect());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return handleUrlLoading(view, Uri.parse(url), false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Exceptions from the handler are swallowed so that the progress and URL updates below
            // still run for every page start.
            try
            {
                if (urlHandler != null)
                {
                    urlHandler.onPageStarted(url, view.getUrl(), view.getOriginalUrl());
                }
            }
            catch (Exception e)
            {
                // failures of the url handler are ignored
            }

            if (view == webView)
                if (webView != null)
                {
                    String newUrl = webView.getUrl();
                    // The URL is only taken when it is non-empty, so currentUrl keeps its last
                    // real value while a page is still starting.
                    if (newUrl != null && !newUrl.equals(""))
                        currentUrl = newUrl;
                }

            if (actionBar != null)
                if (!actionBar.isShowing())
                    actionBar.show();

            // Shown on every page start and hidden again by onProgressChanged at 100 or when a
            // pop-up is closed.
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPageFinished(WebView view, String url)
        {
            if (view == webView)
                currentUrl = webView.getUrl();

            onUrlChanged(url, true);

            // A pop-up that has no original URL and no history after a download began was only a
            // carrier for the download, so it is closed through goBackOrClose instead of being
            // left as an empty page.
            if (view != webView && downloadInProgress &&
                view.getOriginalUrl() == null && !view.canGoBack())
            {
                Logger.debug("Pauschal", "WebViewerActivity: implicit closing WebView created by pdf in onPageFinished");

                goBackOrClose();
            }
            else
            {
                // Loading a page can reset the zoom, so the fit-width scale is set again for the
                // main view after each load.
                if (isFitWidth())
                {
                    if (view == webView)
                    {
                        // adjust initial scale after (?) page load

                        view.setInitialScale(initialScale);
                        view.invalidate();
                    }
                }

                // Defaults used in portrait and by any mode not listed below; each mode injects a
                // viewport width and then a second, slightly smaller width, for example 700 then
                // 694.
                String vpw = "700";
                String vpwAdjusted = "694";
                switch (getViewportMode())
                {
                    // Mode 2 injects only in portrait and without the null checks of the shared
                    // script; in landscape it returns without injecting anything.
                    case 2:
                        if (orientation != Configuration.ORIENTATION_PORTRAIT)
                            return;

                        view.loadUrl("javascript:(function() {var viewPortTag=document.createElement('meta');viewPortTag.id='injectedViewport';viewPortTag.name='viewport';viewPortTag.content='width=700';document.getElementsByTagName('head')[0].appendChild(viewPortTag);})()");

                        view.loadUrl("javascript:(function() {var mvp=document.getElementById('injectedViewport');mvp.setAttribute('content','width=694');})()");
                        return;

                    // Modes 3 to 5 widen the viewport only when not in portrait: for example mode
                    // 4 in landscape injects 850 and then 847, while in portrait it keeps 700 and
                    // 694.
                    case 3:
                        if (orientation != Configuration.ORIENTATION_PORTRAIT)
                        {
                            vpw = "800";
                            vpwAdjusted = "794";
                        }
                        break;
                    case 4:
                        if (orientation != Configuration.ORIENTATION_PORTRAIT)
                        {
                            vpw = "850";
                            vpwAdjusted = "847";
                        }
                        break;
                    case 5:
                        if (orientation != Configuration.ORIENTATION_PORTRAIT)
                        {
                            vpw = "900";
                            vpwAdjusted = "894";
                        }
                        break;
                    // Mode 0 turns injection off; the return leaves onPageFinished, which has no
                    // work after the switch.
                    case 0:
                        return;

                    default:
                        break;
                }

                // Creates a meta viewport tag with a fixed id and appends it to the head if one
                // exists, so the second script can find the tag by that id and change its width.
                String code = ("javascript:(function() {var viewPortTag=document.createElement('meta');viewPortTag.id='injectedViewport';viewPortTag.name='viewport';" +
                               "viewPortTag.content='width=" + vpw + "';" +
                               "var headTag=document.getElementsByTagName('head')[0];" +
                               "if((typeof headTag!='undefined')&&(headTag!=null))" +
                               "headTag.appendChild(viewPortTag);})()");
                view.loadUrl(code);
                code = ("javascript:(function() {var mvp=document.getElementById('injectedViewport');" +
                        "if(mvp!=null)mvp.setAttribute('content','width=" + vpwAdjusted + "');})()");
                view.loadUrl(code);
            }
        }
    }

    private ViewerWebViewClient createWebViewClient()
    {
        return new ViewerWebViewClient();
    }

    /**
     * Recognises horizontal flings; the defaults are in pixels for a 160 dpi screen and are scaled
     * to the device by updateThresholds.
     */
    class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private int minFlingDistance = 240;
        private int maxFlingOffset   = 190;
        private int minFlingVelocity = 200;

        /**
         * Scales each threshold by densityDpi over 160: on a 480 dpi screen, 240 becomes 720 px
         * distance, 190 becomes 570 px vertical offset and 200 becomes 600 px/s velocity.
         */
        void updateThresholds()
        {
            float density = getResources().getDisplayMetrics().densityDpi;

            minFlingDistance = (int)(240 * density / DisplayMetrics.DENSITY_DEFAULT);
            maxFlingOffset   = (int)(190 * density / DisplayMetrics.DENSITY_DEFAULT);
            minFlingVelocity = (int)(200 * density / DisplayMetrics.DENSITY_DEFAULT);
        }

        @Override
        public boolean onFling(android.view.MotionEvent event1, android.view.MotionEvent event2,
                               float velocityX, float velocityY)
        {
            // dy is measured from the second event back to the first, but only its absolute value
            // is used, so its sign does not matter.
            float dx = event2.getX() - event1.getX();
            float dy = event1.getY() - event2.getY();

            // A fling counts only if it stays within the vertical offset and reaches both the
            // horizontal velocity and distance; a right swipe (positive dx) goes back, a left
            // swipe goes forward.
            if (Math.abs(dy) < maxFlingOffset && Math.abs(velocityX) >= minFlingVelocity && Math.abs(dx) >= minFlingDistance)
            {
                if (dx > 0.0f)
                    swipeBack();
                else
                    swipeForward();
                return true;
            }
            else
                return false;
        }
    }

    /**
     * Returns whether the back action was used, so onKeyDown can fall back to the default
     * behaviour (leaving the activity) when it returns false.
     */
    private boolean goBackOrClose()
    {
        if (webViewStack.size() > 0)
        {
            WebView peekWebView = webViewStack.peek();
            // Only a pop-up on top is handled here; when the main view is on top, control falls
            // through to the history check on webView.
            if (peekWebView != webView)
            {
                if (peekWebView.canGoBack())
                {
                    peekWebView.goBack();
                    return true;
                }
                else
                {
                    // Close additional views opened by <a target="_blank" or pdf

                    webFrame.removeView(peekWebView);
                    // The pop-up is taken out of the frame, destroyed and popped, and then the new
                    // top entry is shown; the spinner is hidden because the closed view can no
                    // longer report progress.
                    peekWebView.destroy();
                    webViewStack.pop();
                    showWebView(null);
                    progressBar.setVisibility(View.GONE);

                    return true;
                }
            }
        }

        // webView is set in onCreate, so this relies on the back key and swipes arriving only
        // after onCreate has run.
        if (webView.canGoBack())
        {
            webView.goBack();

            return true;
        }

        return false;
    }

    /**
     * Only the top view is moved forward; the result is false when the stack is empty or the top
     * view has no forward history.
     */
    private boolean goForward()
    {
        WebView peekWebView;
        boolean handled = false;
        if (webViewStack.size() > 0)
        {
            peekWebView = webViewStack.peek();
            if (peekWebView != null)
            {
                if (peekWebView.canGoForward())
                {
                    peekWebView.goForward();
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Starting a new address discards every pop-up first, so afterwards only the main view remains
     * on the stack.
     */
    protected void loadUrl(String url)
    {
        try
        {
            // Walks from the top down so that removing entry i does not shift the indices still to
            // be visited.
            for (int i = webViewStack.size() - 1; i >= 0; i--)
            {
                if (webViewStack.elementAt(i) != webView)
                {
                    webFrame.removeView(webViewStack.elementAt(i));
                    webViewStack.elementAt(i).destroy();
                    webViewStack.remove(i);
                }
            }
        }
        catch (Exception e)
        {
            Logger.logExceptionWithMessage(e, "WebViewerActivity.LoadUrl");
        }

        url = rewriteUrl(url);

        currentUrl = url;
        webView.loadUrl(url);
        onUrlChanged(url, true);

        showWebView(webView);
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu)
    {
        // Passes false for pageFinished, so subclasses can tell a menu refresh from a finished
        // page load.
        if (webView != null)
            onUrlChanged(webView.getUrl(), false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
        {
            if (goBackOrClose())
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The activity handles configuration changes itself here, so the orientation and fit-width
        // scale are recomputed on the existing views.
        super.onConfigurationChanged(newConfig);

        orientation = getOrientation();

        android.webkit.WebSettings webSetting = webView.getSettings();

        if (isFitWidth())
        {
            float width = getResources().getDisplayMetrics().widthPixels;
            float webWidth = getViewportWidth();

            // The scale is only lowered when the screen is narrower than the page: 480 px against
            // an 800 px viewport gives 480 / 800 * 100 = 60 percent; on wider screens the previous
            // scale is kept.
            if (width < webWidth)
                try
                {
                    initialScale = (int)(width / webWidth * 100);
                    webView.setInitialScale(initialScale);
                    webView.invalidate();
                }
                catch (Exception e)
                {
                    Logger.logExceptionWithMessage(e, "WebViewerActivity.onConfigurationChanged");
                }
        }

        webSetting.setUseWideViewPort(true);
        // With more than one entry, the top entry is a pop-up, and it gets the wide viewport
        // setting as well.
        if (webViewStack.size() > 1)
            webViewStack.peek().getSettings().setUseWideViewPort(true);
    }

    private void requestStoragePermission()
    {
        // When the system reports that a rationale should be shown, a dialog explains the need
        // first and only its OK button triggers the request; Cancel closes it without requesting.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            // interactive request for storage permission
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(R.string.perm_info_write_external);
            builder.setTitle(R.string.perm_needed);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    // Request code 1 is the value onRequestPermissionsResult checks to match this
                    // request.
                    ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            });
            builder.setNeutralButton("Cancel", null);

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else
            // background request for storage permission
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1)
        {
            // An empty result array means the request was cancelled, which counts as not granted,
            // and the pending download is not started.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // write external permission granted
                // => download should now work
                Logger.logInfo("value", "WebViewerActivity -> Permission WRITE_EXTERNAL_STORAGE denied");
                startDownload(pendingDownloadUrl, pendingDownloadUserAgent,
                              pendingDownloadContentDisposition, pendingDownloadMimeType);
            }
            else
                Logger.logInfo("Pauschal", "WebViewerActivity -> Permission WRITE_EXTERNAL_STORAGE denied");
        }
    }

    private void startDownload(String url, String userAgent,
                               String contentDisposition, String mimetype)
    {
        // Set before the request is queued, so onPageFinished can close the carrier pop-up even if
        // the queueing fails.
        downloadInProgress = true;
        String message;
        DownloadManager myDownloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        if (myDownloadManager == null)
            message = "WebViewerActivity.startDownload: DownloadManager==null";
        else
        {
            try
            {
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));
                request.setMimeType(mimetype);

                //------------------------COOKIE!!------------------------
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);

                //------------------------COOKIE!!------------------------
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading...");

                // additional settings
                request.setTitle(UrlParams.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Both the notification title and the file name in the public Downloads directory
                // come from UrlParams.guessFileName.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, UrlParams.guessFileName(url, contentDisposition, mimetype));

                myDownloadManager.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading...",
                               Toast.LENGTH_LONG).show();
                // Returning here skips the error log below, which is reached only when the service
                // is missing or building or queueing the request threw.
                return;
            }
            catch (Exception e)
            {
                message = "WebViewerActivity.startDownload -> " + e.getMessage();
            }
        }

        Logger.logError("Pauschal", message);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, which in turn must run
        // before any findViewById call below.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.main);

        trackingManager = TravelWebConfig.getInstance(getApplication().getApplicationContext());
        // Registered here and unregistered in onDestroy with the same event type, so this activity
        // receives events through onEventReceived while it exists.
        trackingManager.register(this, trackingManager.eventType);

        gestureDetector = new GestureDetector(WebViewerActivity.this, gestureListener);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null)
            throw new AssertionError("WebViewerActivity: toolbar may not be null");
        else
            setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progress_spinner);
        if (progressBar == null)
            throw new AssertionError("WebViewerActivity: titleProgressBar may not be null");
        else
            progressBar.setVisibility(View.GONE);

        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        orientation = getOrientation();

        // currentUrl starts as an empty string, so on a fresh activity it becomes the default URL,
        // which the direct-load branch below keeps when no URL is passed in.
        if (currentUrl == null || currentUrl.equals(""))
            currentUrl = getDefaultUrl();

        gestureListener.updateThresholds();

        webFrame = findViewById(R.id.webframe);

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(createWebViewClient());

        downloadInProgress = false;
        webView.setDownloadListener(createDownloadListener());

        android.webkit.WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);

        // In fit-width mode the scale is fixed from the screen width, for example 60 percent for
        // 480 px against 800; on screens as wide as the page or wider it is 100, and only outside
        // fit-width mode does the page use its own wide viewport.
        if (isFitWidth())
        {
            float width = getResources().getDisplayMetrics().widthPixels;
            float webWidth = getViewportWidth();

            if (width < webWidth)
                initialScale = (int) (width / webWidth * 100);
            else
                initialScale = 100;

            webView.setInitialScale(initialScale);
        }
        else
            webSetting.setUseWideViewPort(true);

        // links with target="_blank" open in additional web views
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Caching is turned off only when the intent carries useCache set to false; a missing
        // extra keeps the default cache mode.
        if (getIntent().hasExtra("useCache") &&
            !getIntent().getBooleanExtra("useCache", true))
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The main view is pushed before any page loads, so it is always the bottom entry that
        // onCloseWindow and loadUrl keep.
        webViewStack.push(webView);
        webView.setWebChromeClient(new WebChromeClient()
        {
                                       @Override
                                       public boolean onCreateWindow(WebView view, boolean dialog,
                                                                     boolean userGesture,
                                                                     android.os.Message resultMsg)
                                       {
                                           // Each pop-up gets its own client, download listener
                                           // and settings like the main view, and reuses this
                                           // chrome client so pop-ups opened from it are stacked
                                           // the same way.
                                           WebView newWebView = new WebView(webView.getContext());
                                           newWebView
                                               .setWebViewClient(createWebViewClient());
                                           newWebView.setDownloadListener(createDownloadListener());
                                           downloadInProgress = false;
                                           android.webkit.WebSettings webSettings2 = newWebView.getSettings();
                                           webSettings2.setSupportZoom(true);
                                           webSettings2.setBuiltInZoomControls(true);
                                           webSettings2.setJavaScriptEnabled(true);
                                           webSettings2.setLoadWithOverviewMode(true);
                                           webSettings2.setUseWideViewPort(true);
                                           webSettings2.setSupportMultipleWindows(true);
                                           webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
                                           newWebView.setWebChromeClient(this);
                                           // The opener is hidden so only the new pop-up is
                                           // visible; showWebView makes it visible again once the
                                           // pop-up is closed.
                                           view.setVisibility(View.GONE);
                                           webFrame.addView(newWebView);
                                           // The layout params exist only after addView, which is
                                           // why the size is set after the view joins the frame.
                                           ViewGroup.LayoutParams params = newWebView.getLayoutParams();
                                           params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                           params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                           newWebView.setLayoutParams(params);

                                           webViewStack.push(newWebView);

                                           ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
                                           resultMsg.sendToTarget();

                                           return true;
                                       }

                                       @Override
                                       public void onCloseWindow(WebView view)
                                       {
                                           downloadInProgress = false;
                                           webFrame.removeView(view);
                                           // The view always leaves the frame, but it is popped
                                           // and destroyed only when it is the top entry and not
                                           // the last one, so the main view at the bottom is never
                                           // destroyed here.
                                           if (webViewStack.size() > 1 && webViewStack.peek() == view)
                                           {
                                               webViewStack.pop();
                                               view.destroy();
                                           }
                                           showWebView(null);
                                       }

                                       @Override
                                       public void onProgressChanged(WebView view, int progress)
                                       {
                                           if (progress == 100)
                                               progressBar.setVisibility(View.GONE);
                                       }

                                       @Override
                                       public void onRequestFocus(WebView view)
                                       {
                                           // A view asking for focus is pushed unless it is
                                           // already on top, then shown in front.
                                           if (webViewStack.size() <= 0 || webViewStack.peek() != view)
                                               webViewStack.push(view);
                                           showWebView(view);
                                       }
                                   }
        );

        // Loading Website

        boolean direct;
        String url;

        // Direct loading is the default when the intent has no directLoad extra.
        direct = getIntent().getBooleanExtra("directLoad", true);
        // After a recreation the main view restores its own history and page instead of loading a
        // URL; pop-ups are not part of the saved state.
        if (savedInstanceState != null)
        {
            webView.restoreState(savedInstanceState);
            currentUrl = webView.getUrl();
        }
        else
        {
            // If no directLoadUrl is given, currentUrl keeps the default URL set earlier in
            // onCreate.
            if (direct)
            {
                url = getIntent().getStringExtra("directLoadUrl");
                if (url != null)
                    currentUrl = url;
            }
            else
            {
                // Subclasses may return null from getDefaultUrl, so null is turned into an empty
                // string before loading.
                currentUrl = getDefaultUrl();
                if (currentUrl == null)
                    currentUrl = "";
            }

            // Show first url

            loadUrl(currentUrl);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu_p)
    {
        menu = menu_p;
        return super.onCreateOptionsMenu(menu_p);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow closes the activity at once instead of going back in the page
            // history.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        // Keeps the address of the page the main view shows when the activity goes to the
        // background.
        if (webView != null)
            currentUrl = webView.getUrl();

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle outState)
    {
        // Only the main view's history and page are written into the bundle that onCreate later
        // passes to restoreState.
        webView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning true consumes the search key, so the default search behaviour never runs and
        // subclasses handle it in onSearchRequest.
        onSearchRequest();
        return true;
    }

    @Override
    public void onDestroy()
    {
        trackingManager.unregister(this, trackingManager.eventType);

        super.onDestroy();
    }

    @Override
    public void onEventReceived(String url) { }
}
