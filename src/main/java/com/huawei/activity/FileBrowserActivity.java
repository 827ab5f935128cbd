/*
 * Lets the user pick a file or a target folder on device storage in one of four modes chosen by
 * the intent's "type" extra: exporting contacts to a new .csv, importing a .csv, previewing a
 * .pdf, or importing a .pem/.cer certificate. run() is posted to a Handler to list the current
 * directory (mDirectory) into the adapter, filtered by the extensions given to setRegular, and a
 * FileObserver reposts it on create and delete events. The OK button goes through clickSure, which
 * normalizes the typed name into fileName and dispatches per mode; results reach HomeActivity as
 * handler messages or the caller through setResult. For certificates opened with "which" set to
 * CLICK_DEVICE the screen runs two steps tracked by isNextStep, first the certificate and then the
 * key file with a password dialog, while searching walks from rootPath on a worker thread and
 * keeps the earlier listing in fileItems for the back button.
 */
package com.huawei.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.FileBrowserAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.packagegroup.FileItem;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.logic.CallLogic;
import com.huawei.util.FileManager;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ToastHelp;
import com.huawei.utils.ZipUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own list click listener, button click listener and Runnable; run() is the directory
 * refresh that every navigation step and file event posts to mHandler.
 */
public class FileBrowserActivity extends BaseActivity implements AdapterView.OnItemClickListener, Runnable,
    View.OnClickListener
{
    /**
     * Mode from the intent extra, one of EXPORT, IMPORT, PDF or PEM; it defaults to EXPORT when
     * the extra is absent.
     */
    private int type;
    
    private FileManager fileManager;
    
    /**
     * Created in init on the UI thread; run(), the password dialog retry and the search result are
     * all posted here, so it stays null when the storage check in onCreate fails and init never
     * runs.
     */
    private Handler mHandler;
    
    /**
     * Watches only the directory that was current when init ran; moving into other folders does
     * not move the watch.
     */
    private FileObserver fileObserver;
    
    /**
     * Result list of the latest search. Read and written on the UI thread only.
     */
    private List<FileItem> searchResults;
    
    /**
     * Directory being listed; item clicks and the back button replace it and then post run() to
     * list it again.
     */
    private File mDirectory;
    
    private FileBrowserAdapter adapter;
    
    /**
     * Files of the last listing, sorted by name; run() replaces a null result with an empty array.
     */
    private File[] mFiles;
    
    /**
     * Subdirectories of the last listing, handled the same way as mFiles.
     */
    private File[] mDirs;
    
    private ListView itemListView;
    
    private EditText filePathEt;
    
    private TextView pathNameTxt;
    
    private TextView titleView;
    
    private EditText fileNameEt;
    
    /**
     * Canonical path of the listed directory, or after a search-result click the parent folder of
     * that result; clickSure builds the full path as filePath + "/" + fileName.
     */
    private StringBuffer filePath = new StringBuffer("");
    
    /**
     * Chosen or typed file name; clickSure rebuilds it from the text field, and doExport may trim
     * it and append ".csv".
     */
    private StringBuffer fileName = new StringBuffer("");
    
    /**
     * Values of the "type" intent extra; IMPORT is also the result code that setIntent passes to
     * setResult.
     */
    public final static int EXPORT = 1;
    
    public final static int IMPORT = 2;
    
    public final static int PDF = 3;
    
    public final static int PEM = 4;
    
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes; doPDF refuses any file whose getFileSize is larger.
     */
    private final static int MAX_PDF_SIZE = 30 * 1024 * 1024; //30M
    
    /**
     * Lower-case extensions MyFileFilter accepts, set once per mode in initComponent, for example
     * {".pem", ".cer"} in PEM mode.
     */
    private String[] regularFile;
    
    /**
     * Full path of the selected certificate or key file, set by doPEM and copied into app storage
     * by doPMEClickAfter.
     */
    private String sourcePath;
    
    private ToastHelp mToast;
    
    private View searchBtn;
    
    /**
     * Internal copy of the first-step certificate; okButtonClick hands it to checkCerAvailable at
     * both steps, because the key step does not overwrite it.
     */
    private String deviceCerPath;
    
    /**
     * list scroll position per directory
     */
    private Map<String, Integer> mPositions = new HashMap<String, Integer>(0);
    
    /**
     * Snapshot of the adapter's items taken when the first search starts; the back button puts it
     * back in place of the results.
     */
    private final List<FileItem> fileItems = new LinkedList<FileItem>();
    
    /**
     * Makes the margin adjustment in onWindowFocusChanged run once, on the first focus change.
     */
    private boolean hasSet = false;
    
    /**
     * From the "which" extra, CLICK_ROOT by default or CLICK_DEVICE; it chooses the target file
     * names, the error codes and whether the certificate flow has one step or two.
     */
    private int whichClicked;
    
    /**
     * Certificate name picked in the first device step, restored into the field when the user goes
     * back and returned as "DeviceFileName".
     */
    private String deviceFileName = "";
    
    /**
     * Key file name picked in the second device step, shown again when that step opens.
     */
    private String deviceKeyFileName = "";
    
    /**
     * Password for the key file; reset to "" each time a key file is clicked, so okButtonClick can
     * tell that none was entered yet.
     */
    private String strCerPsw;
    
    private Button okBtn;
    
    private Button cancleBtn;
    
    /**
     * First segment of the first listed path, for example "/storage" from "/storage/emulated/0";
     * searches start here, and it stays empty until run() sees a path with such a segment.
     */
    private String rootPath = "";
    
    /**
     * Password dialog built by initPutPsw; shown when a key file is clicked and again while no
     * password is given.
     */
    private IOSStyleDialog inputPswDialog;
    
    private final int CLICK_ROOT = 1;
    
    private final int CLICK_DEVICE = 2;
    
    private ImageView backBtn;
    
    /**
     * False while the certificate is chosen, true while the key file is chosen in the two-step
     * device flow.
     */
    private boolean isNextStep = false;
    
    /**
     * True while search results replace the directory listing; it changes what back does and makes
     * item clicks take their folder from the item.
     */
    private boolean hasSearched = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Layout is set before the storage check so the error dialog has a window behind it even
        // when nothing else is initialised.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_layout);
        // get the type
        type = getIntent().getIntExtra("type", EXPORT);
        whichClicked = getIntent().getIntExtra("which", CLICK_ROOT);
        // Dialog display
        final IOSStyleDialog errorTipDialog =
            new Builder(FileBrowserActivity.this).create();
        errorTipDialog.setTitle(getString(R.string.msg_tip));
        errorTipDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
            getText(R.string.ok),
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finish();
                }
            });
        
        errorTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                finish();
            }
        });
        // Blocks outside touches, so the user must go through OK or back, both of which end in
        // finish().
        errorTipDialog.setCanceledOnTouchOutside(false);
        // Export
        if (type == EXPORT && !Environment.getExternalStorageDirectory()
            .canWrite())
        {
            final String message = getString(R.string.canot_write);
            errorTipDialog.setMessage(message);
            errorTipDialog.show();
        }
        else if ((type == PDF || type == IMPORT || type == PEM)
            && !Environment.getExternalStorageDirectory().canRead())
        {
            final String message = getString(R.string.canot_read);
            errorTipDialog.setMessage(message);
            errorTipDialog.show();
        }
        else
        {
            // initPutPsw must exist before a key file can be clicked, and initComponent must run
            // before init because init attaches the adapter to itemListView.
            fileManager = new FileManager();
            initPutPsw();
            initComponent();
            init();
        }
    }
    
    /**
     * Looks up views, wires the buttons to onClick, and sets the title, default name and accepted
     * extensions for the mode.
     */
    private void initComponent()
    {
        itemListView = (ListView)findViewById(R.id.item_list);
        itemListView.setOnItemClickListener(this);
        
        filePathEt = (EditText)findViewById(R.id.et_path);
        pathNameTxt = (TextView)findViewById(R.id.path_name);
        fileNameEt = (EditText)findViewById(R.id.et_name);
        titleView = (TextView)findViewById(R.id.title_name);
        
        setHiddeBoard();
        
        okBtn = (Button)findViewById(R.id.file_browser_ok);
        okBtn.setText(getString(R.string.ok));
        searchBtn = findViewById(R.id.btn_search);
        cancleBtn = (Button)findViewById(R.id.file_browser_cancle);
        // The device flow has a second step, so the first OK reads "next" instead of "ok".
        if (whichClicked == CLICK_DEVICE)
        {
            okBtn.setText(getString(R.string.next));
        }
        okBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        
        backBtn = (ImageView)findViewById(R.id.browser_back);
        backBtn.setOnClickListener(this);
        
        switch (type)
        {
            case EXPORT:
            {
                // Default export name follows the pattern eSpaceContacts_yyyyMMdd_HHmmss.csv;
                // fileName is seeded with it so it matches the field before any edit.
                fileNameEt.setText("eSpaceContacts_" + getDataFormat()
                    + ".csv");
                fileName.setLength(0);
                fileName.append(fileNameEt.getText().toString());
                // Search is hidden for export, where a folder rather than an existing file is
                // chosen; getFileList also adds nothing in EXPORT mode.
                searchBtn.setVisibility(View.GONE);
                titleView.setText(getString(R.string.export_contact));
                setRegular(".csv");
                break;
            }
            case IMPORT:
            {
                titleView.setText(getString(R.string.import_contact));
                setRegular(".csv");
                break;
            }
            case PDF:
            {
                titleView.setText(getString(R.string.pdf_file));
                // In PDF mode the OK button starts a preview, so it is labelled for that.
                okBtn.setText(getString(R.string.te_bfcp_preview));
                setRegular(".pdf");
                break;
            }
            case PEM:
            {
                titleView.setText(getString(R.string.import_cer_title));
                setRegular(".pem", ".cer");
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Copies the chosen certificate or key (sourcePath) into the app's private files folder under
     * a fixed name: other_cert.* for CLICK_ROOT, other_server_cert.* for the first device step,
     * and other_server_cert_key.* for the key step.
     */
    private void doPMEClickAfter()
    {
        String pemPathTrg;
        String cerPathTrg;
        LogUI.i("import TLS cer : " + fileName);
        if (whichClicked == CLICK_ROOT)
        {
            pemPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                + "/other_cert.pem";
            cerPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                + "/other_cert.cer";
        }
        else
        {
            if (!isNextStep)
            {
                pemPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                    + "/other_server_cert.pem";
                cerPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                    + "/other_server_cert.cer";
            }
            else
            {
                pemPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                    + "/other_server_cert_key.pem";
                cerPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                    + "/other_server_cert_key.cer";
            }
        }
        File fileTrg;
        String pathTrg;
        // The extension of the chosen name picks the target: a name ending in ".cer" goes to the
        // .cer path, anything else to the .pem path.
        if ((fileName.toString()).endsWith(".cer"))
        {
            fileTrg = new File(cerPathTrg);
            pathTrg = cerPathTrg;
        }
        else
        {
            fileTrg = new File(pemPathTrg);
            pathTrg = pemPathTrg;
        }
        
        LogUI.i("sourcePath = " + sourcePath);
        
        // Removes an earlier copy so the copy below starts from a fresh file; a failed delete is
        // only logged.
        if (fileTrg.exists())
        {
            boolean isDelSuccess = fileTrg.delete();
            LogUI.d("isDelSuccess : " + isDelSuccess);
        }
        // Copy errors are only logged inside copyFile, so this step continues even when nothing
        // was written.
        copyFile(sourcePath, pathTrg);
        
        // Only the certificate step updates deviceCerPath; the key copy made in the second step is
        // not recorded here.
        if (!isNextStep)
        {
            deviceCerPath = pathTrg;
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, after layout, when getLeft gives the field's real offset, and mirrors it as
        // equal left and right margins for the export name field.
        if (type == EXPORT && !hasSet)
        {
            hasSet = true;
            int left = fileNameEt.getLeft();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)fileNameEt.getLayoutParams();
            params.setMargins(left, 0, left, 0);
        }
    }
    
    /**
     * Puts the chosen name into the result; in the key step it also adds the first-step
     * certificate name and the trimmed password.
     */
    private void setIntent()
    {
        Intent intent = new Intent();
        intent.putExtra("FileName", fileName.toString());
        if (isNextStep)
        {
            intent.putExtra("DeviceFileName", deviceFileName.toString()
                .trim());
            intent.putExtra("KeyPsw", strCerPsw);
        }
        // The first device step sets no result, so a caller only sees one after the root flow or
        // after the key step.
        if (whichClicked == CLICK_ROOT || isNextStep)
        {
            setResult(IMPORT, intent);
        }
    }
    
    /**
     * Makes taps on the list and on the surrounding layouts close the keyboard, and sizes the
     * panel for tablet or phone layout.
     */
    private void setHiddeBoard()
    {
        itemListView.setOnTouchListener(new HideSoftTouchListener());
        findViewById(R.id.filelayout).setOnClickListener(new HideSoftClickListener());
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            findViewById(R.id.filelayout).setBackgroundDrawable(
                getResources().getDrawable(R.drawable.tp_mobile_home_bg));
        }
        View browserlayout = findViewById(R.id.browserlayout);
        if (browserlayout != null)
        {
            ViewGroup.LayoutParams params = browserlayout.getLayoutParams();
            // On tablet layout the browser panel takes half the screen width; on phone layout the
            // width from the layout file is kept.
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                params.width = LayoutUtil.getInstance().getScreenWidth() / 2;
            }
            browserlayout.setLayoutParams(params);
            browserlayout.setOnClickListener(new HideSoftClickListener());
        }
    }
    
    /**
     * Closes the keyboard on any touch on the list.
     */
    private class HideSoftTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Returning false leaves the event unconsumed, so the list still scrolls and still
            // gets item clicks.
            hiddenSoftInputBoard(v);
            return false;
        }
    }
    
    private class HideSoftClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            hiddenSoftInputBoard(v);
        }
    }
    
    /**
     * Hides the keyboard for the window of the given view; a missing service or view does nothing.
     */
    private void hiddenSoftInputBoard(View view)
    {
        InputMethodManager inputManager =
            (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && view != null)
        {
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Stores the varargs array as the filter's extension list; run() reads it through
     * MyFileFilter.
     */
    private void setRegular(String... regular)
    {
        regularFile = regular;
    }
    
    /**
     * Takes the name from the text field rather than the last clicked item, so typed text wins,
     * then runs the mode's handler; true means the choice was accepted and okButtonClick may go
     * on.
     */
    protected boolean clickSure()
    {
        boolean result = false;
        StringBuffer path = new StringBuffer(filePath.toString() + "/");
        fileName.setLength(0);
        String input = fileNameEt.getText().toString();
        // NFKC folds compatibility forms into plain ones, for example full-width ".ｃｓｖ" becomes
        // ".csv", so the extension tests below match.
        input = Normalizer.normalize(input, Normalizer.Form.NFKC);
        fileName.append(input);
        switch (type)
        {
            case IMPORT:
            {
                result = doImport(path);
                break;
            }
            case EXPORT:
            {
                result = doExport(path);
                break;
            }
            case PDF:
            {
                result = doPDF(path);
                break;
            }
            case PEM:
            {
                result = doPEM(path.toString());
                break;
            }
            default:
            {
                LogUI.d("switch default do nothing.");
                // An unknown mode is accepted without doing anything.
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Accepts only a name that is present in the adapter (listed or found) and ends in ".csv",
     * then sends message 1003 with the full path to HomeActivity.
     */
    private boolean doImport(StringBuffer path)
    {
        boolean result = false;
        // Checks that the name is present before the extension, so a typed name that is not listed
        // gets the no-file toast even if it ends in ".csv".
        if (!adapter.isContain(fileName.toString()))
        {
            showToast(R.string.no_file);
        }
        else
        {
            path.append(fileName);
            if (!fileName.toString().isEmpty()
                && fileName.toString().endsWith(".csv"))
            {
                HomeActivity.sendHandlerMessage(1003, path);
                result = true;
            }
            else
            {
                showToast(R.string.format_error_file);
            }
        }
        return result;
    }
    
    /**
     * Builds the export target and sends message 1002 to HomeActivity unless a file of that name
     * exists, in which case the overwrite dialog takes over.
     */
    private boolean doExport(StringBuffer path)
    {
        boolean result = false;
        if (path == null)
        {
            LogUI.d("path is null.");
        }
        else
        {
            // Trims before the checks, so a name of only spaces becomes empty and gets the no-file
            // toast.
            String name = fileName.toString().trim();
            fileName.setLength(0);
            fileName.append(name);
            if (fileName.toString().isEmpty())
            {
                showToast(R.string.no_file);
            }
            else
            {
                // Adds the extension when missing, for example "list" becomes "list.csv"; a name
                // already ending in ".csv" is kept.
                if (!(fileName.toString()).endsWith(".csv"))
                {
                    fileName.append(".csv");
                }
                // After the append a name that is only ".csv" has no base name and is refused.
                if (".csv".equals(fileName.toString()))
                {
                    showToast(R.string.error_file_name);
                }
                else
                {
                    path.append(fileName.toString());
                    // Dialog display
                    boolean finishActivity = isFileExistDialog(path.toString());
                    // When the file exists the dialog is showing and this returns false, so the
                    // screen stays open until the user answers.
                    if (!finishActivity)
                    {
                        // File does not exist yet
                        HomeActivity.sendHandlerMessage(1002, path);
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Checks in order: name present in the adapter, ".pdf" ending, size within MAX_PDF_SIZE, then
     * the call status, and sends message 1004 with the path only when all pass.
     */
    private boolean doPDF(StringBuffer path)
    {
        boolean result = false;
        if (path == null)
        {
            LogUI.d("path is null.");
        }
        else
        {
            if (!adapter.isContain(fileName.toString()))
            {
                showToast(R.string.no_file);
            }
            else
            {
                if (!fileName.toString().isEmpty()
                    && fileName.toString().endsWith(".pdf"))
                {
                    path.append(fileName);
                    if (getFileSize(path.toString()) > MAX_PDF_SIZE)
                    {
                        showToast(R.string.doc_share_local_error_file_too_large);
                    }
                    else if (CallLogic.getIns().getVoipStatus() != 9)
                    {
                        showToast(R.string.not_video);
                        result = true;
                    }
                    else
                    {
                        HomeActivity.sendHandlerMessage(1004, path);
                        result = true;
                    }
                }
                else
                {
                    showToast(R.string.doc_share_local_error_filetype);
                }
            }
        }
        return result;
    }
    
    /**
     * Accepts a present name ending in ".pem" or ".cer"; the caller copies the file later in
     * doPMEClickAfter.
     */
    private boolean doPEM(String path)
    {
        boolean result = false;
        if (!adapter.isContain(fileName.toString()))
        {
            showToast(R.string.no_file);
        }
        else
        {
            // sourcePath is set before the extension check, so it also holds names that are then
            // refused.
            sourcePath = path + fileName;
            if (!fileName.toString().isEmpty()
                && (fileName.toString().endsWith(".pem") || fileName.toString()
                    .endsWith(".cer")))
            {
                result = true;
            }
            else
            {
                // Prompt, please select the file **.cer or ** .pem
                showToast(R.string.please_select_cer);
            }
        }
        return result;
    }
    
    /**
     * Formats the current time with the default locale for the default export name.
     */
    private String getDataFormat()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date());
    }
    
    /**
     * Picks the start folder, attaches a fresh adapter, posts the first listing and starts the
     * file watch.
     */
    private void init()
    {
        if (mDirectory == null)
        {
            // Without mounted external storage the listing starts at the system root directory
            // instead.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                mDirectory = Environment.getRootDirectory();
            }
            else
            {
                mDirectory = Environment.getExternalStorageDirectory();
            }
        }
        final LayoutInflater layoutInflater = getLayoutInflater();
        adapter = new FileBrowserAdapter(layoutInflater);
        itemListView.setAdapter(adapter);
        mHandler = new Handler();
        // Posted rather than called so the first listing runs after onCreate returns.
        mHandler.post(this);
        
        fileObserver =
            new FileObserver(mDirectory.getPath(),
                FileObserver.CREATE | FileObserver.DELETE)
            {
                // FileObserver delivers events on its own thread, so the refresh is posted back to
                // the UI thread instead of touching the adapter here.
                public void onEvent(int event, String path)
                {
                    if (mHandler != null)
                    {
                        mHandler.post(FileBrowserActivity.this);
                    }
                }
            };
        fileObserver.startWatching(); // refresh the list when files are created or deleted
    }
    
    /**
     * set itemlistview topposition.
     */
    private void lastPosition()
    {
        // Restores the row saved for this directory; a directory never left before keeps the
        // default position.
        String p = ZipUtil.getCanonicalPath(mDirectory);
        if (mPositions.containsKey(p))
        {
            itemListView.setSelection(mPositions.get(p));
        }
    }
    
    /**
     * show an overwrite confirmation if the export file already exists
     * 
     * @param pathFinal
     * @return boolean true if the file exists and the dialog was shown
     */
    private boolean isFileExistDialog(String pathFinal)
    {
        File file = new File(pathFinal);
        boolean finishActivity = false;
        if (file.exists())
        {
            final IOSStyleDialog errorTipDialog =
                new Builder(FileBrowserActivity.this).create();
            errorTipDialog.setTitle(R.string.msg_tip);
            errorTipDialog.setMessage(getString(R.string.exporting_cover));
            errorTipDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.ok),
                new ConfirmOKlistener(pathFinal));
            errorTipDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel),
                new ConfirmCancellistener());
            errorTipDialog.show();
            finishActivity = true;
        }
        return finishActivity;
    }
    
    /**
     * put private cer psw
     */
    private void initPutPsw()
    {
        // Set keystore password dialog
        View view = getLayoutInflater().inflate(R.layout.input_cer_key, null);
        
        final EditText etPsw = (EditText)view.findViewById(R.id.et_input_psw);
        etPsw.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // At 128 or more characters the text is cut to its first 127 and the cursor set
                // after them; the setText call fires this listener again, but 127 is below the
                // limit, so it stops there.
                if (s.length() >= 128)
                {
                    // Password is too long
                    etPsw.setText(s.toString().substring(0, 127));
                    // Enter the focus behind
                    etPsw.requestFocus();
                    etPsw.setSelection(127);
                    if (mToast == null)
                    {
                        mToast = new ToastHelp(FileBrowserActivity.this);
                    }
                    // The toast reports 128 as the limit while the kept text is 127 characters
                    // long.
                    mToast.setText(String.format(FileBrowserActivity.this.getString(R.string.create_contact_leng),
                        128));
                    mToast.showToast(2000);
                }
            }
        });
        
        DialogInterface.OnClickListener ok =
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    LogUI.i("click--------strCerPsw");
                    // Stored trimmed; okButtonClick and setIntent read this field.
                    strCerPsw = etPsw.getText().toString().trim();
                    if ("".equals(strCerPsw))
                    {
                        showToast(R.string.please_input_cer_key);
                        // The button click closes the dialog, so it is reopened 10 ms later to ask
                        // again for a password.
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                inputPswDialog.show();
                            }
                        }, 10);
                    }
                    else
                    {
                        // Clears the field so the next showing starts empty; strCerPsw keeps the
                        // value.
                        etPsw.setText("");
                    }
                }
            };
        DialogInterface.OnClickListener cancel =
            new DialogInterface.OnClickListener()
            {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (inputPswDialog != null)
                    {
                        inputPswDialog.dismiss();
                    }
                }
            };
            
        Builder builder = new Builder(FileBrowserActivity.this);
        builder.setTitle(getString(R.string.choose));
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.done), ok);
        builder.setNegativeButton(getString(R.string.cancel), cancel);
        // Built through the Builder so the layout holding etPsw becomes the dialog body.
        inputPswDialog = builder.create();
        inputPswDialog.setTitle(R.string.choose);
        inputPswDialog.setCanceledOnTouchOutside(false);
        // Resize mode lets the window shrink above the keyboard so the buttons stay visible.
        inputPswDialog.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        // Saves the scroll position before mDirectory can change, so lastPosition can return to
        // it.
        mPositions.put(ZipUtil.getCanonicalPath(mDirectory),
            itemListView.getFirstVisiblePosition());
        FileItem item = (FileItem)adapter.getItem(position);
        // A null item is possible because createNewFileItem returns null for a null name.
        if (item == null)
        {
            return;
        }
        else if (item.getType() == FileItem.Type.DIR)
        {
            // Enters the folder by joining its name to the canonical current path and posting
            // run() to list it.
            mDirectory = new File(ZipUtil.getCanonicalPath(mDirectory) + "/"
                + item.getName());
            mHandler.post(this);
        }
        else
        {
            fileName.setLength(0);
            fileName.append(item.getName());
            fileNameEt.setText(fileName);
            // In the key step a file click opens the password dialog and clears any earlier
            // password, so okButtonClick asks again.
            if (isNextStep)
            {
                deviceKeyFileName = fileName.toString();
                if (inputPswDialog != null)
                {
                    inputPswDialog.show();
                }
                strCerPsw = "";
            }
            else
            {
                // In the first certificate step the name is kept so cancelling the key step can
                // restore it.
                if (type == PEM)
                {
                    deviceFileName = fileName.toString();
                }
            }
            // Search results come from many folders, so the result's own folder replaces filePath
            // for clickSure.
            if (hasSearched)
            {
                filePath.setLength(0);
                filePath.append(item.getPath());
            }
        }
    }
    
    /**
     * Intentionally empty.
     */
    @Override
    public void clearData()
    {
        
    }
    
    @Override
    public void finish()
    {
        // Stops the watch first so no more refreshes are posted while the activity is finishing.
        if (fileObserver != null)
        {
            fileObserver.stopWatching();
        }
        super.finish();
        clearData();
    }
    
    /**
     * Lists mDirectory on the UI thread: updates the path field, collects folders and accepted
     * files, sorts both by name and refills the adapter, files first.
     */
    @Override
    public void run()
    {
        if (mDirectory != null)
        {
            filePath.setLength(0);
            filePath.append(ZipUtil.getCanonicalPath(mDirectory));
            // rootPath is taken once; splitting "/storage/emulated/0" on "/" gives "", "storage",
            // "emulated", "0", so strs[1] gives "/storage".
            if ("".equals(rootPath))
            {
                String[] strs = filePath.toString().split("/");
                if (strs != null && strs.length > 1)
                {
                    rootPath = "/" + strs[1];
                    LogUI.i("rootPath is :" + rootPath);
                }
            }
            filePathEt.setText(filePath);
            
            // Folders and matching files are listed separately so folders are kept whatever the
            // extension filter.
            mDirs = fileManager.listFiles(mDirectory, new MyDirFileFilter());
            mFiles = fileManager.listFiles(mDirectory, new MyFileFilter());
            
            // A null result, as for an unreadable folder, becomes an empty array so the loops
            // below still run.
            if (mDirs == null)
            {
                mDirs = new File[0];
            }
            
            if (mFiles == null)
            {
                mFiles = new File[0];
            }
            
            // Case-insensitive order, for example "b.csv", "A.csv", "c.csv" become "A.csv",
            // "b.csv", "c.csv".
            Arrays.sort(mFiles, new NameComparator());
            Arrays.sort(mDirs, new NameComparator());
            // Cleared before refilling so a repeated refresh does not add the same items twice.
            adapter.clear();
            
            for (int i = 0; i < mFiles.length; i++)
            {
                File file = mFiles[i];
                processAddAdapter(file);
            }
            for (int i = 0; i < mDirs.length; i++)
            {
                File file = mDirs[i];
                adapter.add(createNewFileItem(FileItem.Type.DIR, file.getName()));
            }
            lastPosition();
            adapter.notifyDataSetInvalidated();
        }
    }
    
    /**
     * Maps the file's extension to an item type for its icon; the first matching test wins and any
     * other extension becomes OTHER.
     */
    private void processAddAdapter(File file)
    {
        boolean execute = file.getName().endsWith(".csv");
        if (execute)
        {
            adapter.add(createNewFileItem(FileItem.Type.CSV, file.getName()));
        }
        else
        {
            execute =
                (file.getName().endsWith(".doc") || file.getName()
                    .endsWith(".docx"));
            if (execute)
            {
                adapter.add(createNewFileItem(FileItem.Type.WORD, file.getName()));
            }
            else
            {
                execute =
                    (file.getName().endsWith(".xls") || file.getName()
                        .endsWith(".xlsx"));
                if (execute)
                {
                    adapter.add(createNewFileItem(FileItem.Type.EXCEL, file.getName()));
                }
                else
                {
                    execute =
                        (file.getName().endsWith(".ppt") || file.getName()
                            .endsWith(".pptx"));
                    if (execute)
                    {
                        adapter.add(createNewFileItem(FileItem.Type.PPT, file.getName()));
                    }
                    else
                    {
                        execute = file.getName().endsWith(".pdf");
                        if (execute)
                        {
                            adapter.add(createNewFileItem(FileItem.Type.PDF,
                                file.getName()));
                        }
                        else
                        {
                            execute = file.getName().endsWith(".cer");
                            if (execute)
                            {
                                adapter.add(createNewFileItem(FileItem.Type.CER,
                                    file.getName()));
                            }
                            else
                            {
                                execute = file.getName().endsWith(".pem");
                                if (execute)
                                {
                                    adapter.add(createNewFileItem(FileItem.Type.PEM,
                                        file.getName()));
                                }
                                else
                                {
                                    adapter.add(createNewFileItem(FileItem.Type.OTHER,
                                        file.getName()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns null for a null name instead of building an item.
     */
    private FileItem createNewFileItem(FileItem.Type type, String name)
    {
        if (name == null)
        {
            return null;
        }
        
        return new FileItem(type, name);
    }
    
    /**
     * Same as above but also records the folder the file was found in, used for search results.
     */
    private FileItem createNewFileItem(FileItem.Type type, String name, String path)
    {
        if (name == null)
        {
            return null;
        }
        final FileItem fileItem = new FileItem(type, name);
        fileItem.setPath(path);
        return fileItem;
    }
    
    /**
     * Accepts plain files whose lower-cased name ends in one of the mode's extensions.
     */
    private class MyFileFilter implements FileFilter
    {
        @Override
        public boolean accept(File pathname)
        {
            boolean isAdd = false;
            // The do-while(false) block is only a breakable scope: each break skips to the return
            // with isAdd still false.
            do
            {
                if (pathname == null)
                {
                    break;
                }
                
                if (pathname.isDirectory())
                {
                    break;
                }
                
                String lowPathName = pathname.getName();
                String tstlowName;
                for (int i = 0; i < regularFile.length; i++)
                {
                    tstlowName = regularFile[i];
                    
                    if (!lowPathName.isEmpty()
                        && lowPathName.toLowerCase(Locale.ENGLISH).endsWith(tstlowName))
                    {
                        isAdd = true;
                        break;
                    }
                }
            }
            while (false);
            return isAdd;
        }
        
    }
    
    /**
     * Keeps directories only, so run() lists them separately from the filtered files.
     */
    private static class MyDirFileFilter implements FileFilter
    {
        /**
         * Accepts directories only
         * 
         * @param pathname
         * @return true if the file is a directory
         */
        @Override
        public boolean accept(File pathname)
        {
            if (pathname == null)
            {
                return false;
            }
            if (pathname.isDirectory())
            {
                return true;
            }
            return false;
        }
        
    }

    /**
     * Serializable so the comparator can be serialized along with a collection that holds it.
     */
    private static class NameComparator implements Comparator<File>,
        Serializable
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * File name compare fuction
         * 
         * @param f1
         * @param f2
         */
        @Override
        public int compare(File f1, File f2)
        {
            String file1 = f1.getName();
            String file2 = f2.getName();
            return file1.compareToIgnoreCase(file2);
        }
    }
    
    /**
     * Uses the stream's available() count as the size; a null path, a non-file or an I/O error
     * gives 0.
     */
    private int getFileSize(String filePath)
    {
        int filesize = 0;
        if (filePath != null)
        {
            File file;
            FileInputStream fis = null;
            try
            {
                file = new File(filePath);
                if (file.isFile())
                {
                    fis = new FileInputStream(file);
                    filesize = fis.available();
                }
            }
            catch (FileNotFoundException fe)
            {
                LogUI.e("Progress get an FileNotFoundException.");
            }
            catch (IOException ioex)
            {
                LogUI.e("Progress get an IOException.");
            }
            finally
            {
                closeFileInputStream(fis);
            }
        }
        return filesize;
    }
    
    /**
     * On phone layout any requested theme is replaced by the platform's default Theme; on tablet
     * layout the requested one is kept.
     */
    @Override
    public void setTheme(int resid)
    {
        resid =
            ConfigApp.getInstance().isUsePadLayout() ? resid : android.R.style.Theme;
        super.setTheme(resid);
    }
    
    /**
     * @param in
     *            source stream
     * @param pathtrg
     *            target file path
     */
    public static void copyAssetsFile(InputStream in, String pathtrg)
    {
        BufferedInputStream inBuff = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream outBuff = null;
        byte[] iBuffer = new byte[8 * 1024];
        int i = 0;
        File targetFile = new File(pathtrg);
        try
        {
            if (!targetFile.exists())
            {
                // If the file cannot be created the method returns without writing.
                boolean isCreateSuccess = targetFile.createNewFile();
                if (!isCreateSuccess)
                {
                    return;
                }
            }
            
            inBuff = new BufferedInputStream(in);
            fileOut = new FileOutputStream(targetFile);
            outBuff = new BufferedOutputStream(fileOut);
            int len = inBuff.read(iBuffer);
            boolean resultBool = !(len == -1);
            while (resultBool)
            {
                i++;
                outBuff.write(iBuffer, 0, len);
                // After every 64 chunks, 64 * 8 KiB = 512 KiB, the copy pauses 20 ms.
                if (i == 64)
                {
                    sleepThread(20);
                    i = 0;
                }
                len = inBuff.read(iBuffer);
                resultBool = !(len == -1);
            }
            
            outBuff.flush();
        }
        catch (IOException e)
        {
            LogUI.e("Progress get an IOException.");
        }
        finally
        {
            closeOutputStream(outBuff);
            closeOutputStream(fileOut);
            closeInputStream(inBuff);
            // The caller's stream is closed here too, so it cannot be reused after this call.
            closeInputStream(in);
        }
    }
    
    /**
     * Copies sourcePath to targetPath in 8 KiB chunks, creating the target when missing; I/O
     * errors are only logged and the caller is not told.
     */
    public static void copyFile(String sourcePath, String targetPath)
    {
        FileInputStream inStram = null;
        BufferedInputStream inBuff = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream outBuff = null;
        int i = 0;
        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        byte[] iBuffer = new byte[8 * 1024];
        try
        {
            // Opening the FileOutputStream below truncates an existing target, so an older, longer
            // file leaves no tail behind.
            if (targetFile.exists() || targetFile.createNewFile())
            {
                inStram = new FileInputStream(sourceFile);
                inBuff = new BufferedInputStream(inStram);
                fileOut = new FileOutputStream(targetFile);
                outBuff = new BufferedOutputStream(fileOut);
                int len = inBuff.read(iBuffer);
                boolean result = !(len == -1);
                while (result)
                {
                    i++;
                    outBuff.write(iBuffer, 0, len);
                    // Same 512 KiB pacing as copyAssetsFile, with a 20 ms pause every 64 chunks.
                    if (i == 64)
                    {
                        sleepThread(20);
                        i = 0;
                    }
                    len = inBuff.read(iBuffer);
                    result = !(len == -1);
                }
                outBuff.flush();
                
            }
            
        }
        catch (IOException e)
        {
            LogUI.e("Progress get an IOException.");
        }
        finally
        {
            closeInputStream(inBuff);
            closeOutputStream(outBuff);
            closeInputStream(inStram);
            closeOutputStream(fileOut);
        }
        
    }
    
    /**
     * Pauses the current thread; an interruption is logged and swallowed.
     */
    private static void sleepThread(long time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            LogUI.d("thread error.");
        }
    }
    
    /**
     * Closes the stream if present and logs a failure instead of throwing.
     */
    private static void closeFileInputStream(FileInputStream fis)
    {
        if (fis != null)
        {
            try
            {
                fis.close();
            }
            catch (IOException e)
            {
                LogUI.e("close file inputstream error.");
            }
        }
    }
    
    private static void closeInputStream(InputStream iStream)
    {
        if (iStream != null)
        {
            try
            {
                iStream.close();
            }
            catch (IOException e)
            {
                LogUI.e("Progress get an IOException.");
            }
        }
    }
    
    /**
     * Takes any Closeable so it also closes writers, as in createCAFile.
     */
    private static void closeOutputStream(Closeable oStream)
    {
        if (oStream != null)
        {
            try
            {
                oStream.close();
            }
            catch (IOException e)
            {
                LogUI.e("Progress get an IOException.");
            }
        }
    }
    
    /**
     * Reuses one ToastHelp, so a new message replaces the text of the one shown; each lasts 2000
     * ms.
     */
    private void showToast(int strInt)
    {
        if (mToast == null)
        {
            mToast = new ToastHelp(this);
        }
        
        mToast.setText(getString(strInt));
        mToast.showToast(2000);
    }
    
    public int getType()
    {
        return type;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.browser_back:
            {
                // Back in search mode restores the saved listing and path instead of moving up a
                // folder.
                if (hasSearched)
                {
                    hasSearched = false;
                    adapter.clear();
                    adapter.add(fileItems);
                    adapter.notifyDataSetInvalidated();
                    filePath.setLength(0);
                    filePath.append(ZipUtil.getCanonicalPath(mDirectory));
                    filePathEt.setVisibility(View.VISIBLE);
                    pathNameTxt.setText(getString(R.string.document_path));
                    fileNameEt.setText("");
                }
                else
                {
                    // Otherwise moves up one folder, saving the scroll position first; at the top,
                    // where getParentFile is null, nothing happens.
                    if (mDirectory != null && itemListView != null
                        && mDirectory.getParentFile() != null)
                    {
                        mPositions.put(ZipUtil.getCanonicalPath(mDirectory),
                            itemListView.getFirstVisiblePosition());
                        mDirectory = mDirectory.getParentFile();
                        mHandler.post(this);
                    }
                }
                break;
            }
            case R.id.btn_search:
            {
                // Ignores an empty keyword and clicks made while the search label is still
                // showing.
                final String keyword =
                    fileNameEt.getText().toString().trim();
                String pathName = pathNameTxt.getText().toString();
                if (!"".equals(keyword)
                    && !getString(R.string.searching).equals(pathName))
                {
                    InputMethodManager imm =
                        (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    
                    // When this first call returns true the keyboard is hidden and the search
                    // waits 250 ms; otherwise it starts at once.
                    if (imm.hideSoftInputFromWindow(
                        fileNameEt.getApplicationWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN))
                    {
                        imm.hideSoftInputFromWindow(
                            fileNameEt.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                        
                        Runnable runnable = new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                doSearch(keyword);
                            }
                        };
                        mHandler.postDelayed(runnable, 250);
                    }
                    else
                    {
                        doSearch(keyword);
                    }
                }
                break;
            }
            case R.id.file_browser_ok:
            {
                okButtonClick();
                break;
            }
            case R.id.file_browser_cancle:
            {
                // Cancel finishes the first step; in the key step it goes back to the certificate
                // step and restores its labels and name.
                if (!isNextStep)
                {
                    finish();
                }
                else
                {
                    okBtn.setText(getString(R.string.next));
                    cancleBtn.setText(getString(R.string.cancel));
                    fileNameEt.setText(deviceFileName);
                    titleView.setText(getString(R.string.import_cer_title));
                    isNextStep = false;
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    /**
     * Searches the tree under rootPath on a new thread and shows the matches on the UI thread,
     * keeping only the newest search.
     */
    private void doSearch(String keyword)
    {
        File path = new File(rootPath);
        // Only the first search saves the listing, so later searches do not overwrite it with
        // earlier results.
        if (!hasSearched)
        {
            hasSearched = true;
            fileItems.clear();
            fileItems.addAll(adapter.getFileItems());
            filePathEt.setVisibility(View.GONE);
        }
        pathNameTxt.setText(getString(R.string.searching));
        adapter.clear();
        // The top level is listed on the UI thread. The recursive walk runs on a separate thread
        // and collects matches into its own list, which is added to the adapter afterwards on the
        // handler's thread.
        final File[] files = path.listFiles();
        final List<FileItem> found = new LinkedList<FileItem>();
        // Each search has its own list; the posted task below compares it with searchResults to
        // drop older runs.
        searchResults = found;
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                getFileList(files, keyword, found);
                mHandler.post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        // A result arriving after back or after a newer search is discarded
                        // because hasSearched or the list identity no longer matches.
                        if (hasSearched && found == searchResults)
                        {
                            adapter.clear();
                            for (FileItem item : found)
                            {
                                adapter.addWithoutNotify(item);
                            }
                            adapter.notifyDataSetInvalidated();
                            // Clearing the label lets the search button work again.
                            pathNameTxt.setText("");
                        }
                    }
                });
            }
        }).start();
    }
    
    /**
     * Walks the tree depth-first on the worker thread and adds mode-matching files whose names
     * contain the keyword into found.
     */
    private void getFileList(File[] files, String keyword, List<FileItem> found)
    {
        if (files != null)
        {
            int len = files.length;
            String fileName;
            for (int i = 0; i < len; i++)
            {
                if (files[i].isDirectory())
                {
                    getFileList(files[i].listFiles(), keyword, found);
                }
                else
                {
                    fileName = files[i].getName();
                    // A name already found is skipped, so of same-named files in different folders
                    // only the first one visited is kept.
                    if (!containsName(found, fileName))
                    {
                        // The keyword match is a case-sensitive substring test on the file name.
                        if (fileName.contains(keyword))
                        {
                            if (files[i].getParentFile() != null)
                            {
                                switch (type)
                                {
                                    // Export mode adds nothing, matching the hidden search button.
                                    case EXPORT:
                                    {
                                        break;
                                    }
                                    case IMPORT:
                                    {
                                        if (fileName.endsWith(".csv"))
                                        {
                                            found.add(createNewFileItem(FileItem.Type.CSV, fileName, files[i].getParentFile()
                                                .getPath()));
                                        }
                                        break;
                                    }
                                    case PDF:
                                    {
                                        if (fileName.endsWith(".pdf"))
                                        {
                                            found.add(createNewFileItem(FileItem.Type.PDF, fileName, files[i].getParentFile()
                                                .getPath()));
                                        }
                                        break;
                                    }
                                    case PEM:
                                    {
                                        if (fileName.endsWith(".cer")
                                            || fileName.endsWith(".pem"))
                                        {
                                            found.add(createNewFileItem(fileName.endsWith(".cer") ? FileItem.Type.CER : FileItem.Type.PEM,
                                                fileName,
                                                files[i].getParentFile()
                                                    .getPath()));
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            
                        }
                    }
                }
            }
            
        }
    }
    
    /**
     * Linear scan by name; null entries are skipped.
     */
    private static boolean containsName(List<FileItem> items, String name)
    {
        for (FileItem item : items)
        {
            if (item != null && name.equals(item.getName()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Runs clickSure, then for certificates copies and checks the file, and either finishes or
     * moves between the two device steps.
     */
    private void okButtonClick()
    {
        if (clickSure())
        {
            // Error codes default to the device flow and are swapped for the root flow below.
            int overDueErrorCode = 121;
            int unAvalableErrorCode = 120;
            if (whichClicked == CLICK_ROOT)
            {
                overDueErrorCode = 114;
                unAvalableErrorCode = 113;
            }
            if (PEM == type)
            {
                doPMEClickAfter();
                // Checks the first-step certificate copy; 6 and any other non-zero result report
                // the matching error and keep the screen open.
                int result = getmServiceProxy().checkCerAvailable(deviceCerPath);
                if (6 == result)
                {
                    ResponseErrorCodeHandler.handleRequestError(overDueErrorCode,
                        this);
                    return;
                }
                else if (0 != result)
                {
                    ResponseErrorCodeHandler.handleRequestError(unAvalableErrorCode,
                        this);
                    return;
                }
            }
            // Sets a result only in the root flow or in the key step, as setIntent decides.
            setIntent();
            if (whichClicked == CLICK_ROOT)
            {
                finish();
            }
            else
            {
                // The first device OK switches the screen to the key step; a second OK, with
                // isNextStep already true, finishes once a password is set.
                okBtn.setText(getString(R.string.ok));
                cancleBtn.setText(getString(R.string.last));
                fileNameEt.setText(deviceKeyFileName);
                titleView.setText(getString(R.string.import_cer_key_title));
                if (isNextStep)
                {
                    // Without a password the dialog reopens and the key step stays active.
                    if ("".equals(strCerPsw))
                    {
                        showToast(R.string.please_input_cer_key);
                        inputPswDialog.show();
                        return;
                    }
                    finish();
                }
                isNextStep = true;
            }
        }
    }
    
    /**
     * @param pathtrg
     *            target file path
     * @param context
     *            Change to resources file by context
     */
    public static void createCAFile(String pathtrg, Context context)
    {
        LogUI.i("createCAFile.");
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter writer = null;
        String[] cerKey = ConfigApp.CA_CERTIFICATE;
        
        File file = new File(pathtrg);
        try
        {
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            
            fos = context.openFileOutput("root_cert_use.pem",
                Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fos);
            writer = new BufferedWriter(osw);
            for (int i = 0; i < cerKey.length - 1; i++)
            {
                writer.write(cerKey[i]);
                writer.newLine();
            }
            writer.write(cerKey[cerKey.length - 1]);
            writer.flush();
        }
        catch (IOException e)
        {
            LogUI.e("Progress get an IOException.");
        }
        finally
        {
            closeOutputStream(writer);
            closeOutputStream(osw);
            closeOutputStream(fos);
        }
        
    }
    
    /**
     * OK in the overwrite dialog: finishes the screen and sends message 1002 with the chosen path.
     */
    private class ConfirmOKlistener implements DialogInterface.OnClickListener
    {
        
        private String pathFinal;
        
        ConfirmOKlistener(String pathFinal)
        {
            this.pathFinal = pathFinal;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            finish();
            HomeActivity.sendHandlerMessage(1002, pathFinal);
        }
    }
    
    /**
     * Cancel in the overwrite dialog: closes it and leaves the browser open for another name.
     */
    private static class ConfirmCancellistener implements
        DialogInterface.OnClickListener
    {
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }
    
}
