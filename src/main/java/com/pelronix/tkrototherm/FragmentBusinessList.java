/*
 * Shows one category's companies, or the signed-in user's contacts, as a paged list split under
 * letter headers, in one of three modes held in MainActivity's static flags (my contacts, my
 * accounts, all accounts). Online, each page comes from LoadBusinessList using the endpoint
 * GetCorrectUrl picks and the pairs FormUrl or FormMyContactUrl build, and comes back through the
 * BusLstListener callbacks. Offline, rows come from local SQL queries, with a LIMIT offset for
 * later pages. Each page replaces Lst_Business or Lst_MyContact and is appended to an adapter,
 * while LastRecordNo and LastListSize decide the next offset and whether the Load More footer
 * shows. Before opening another screen, getSavedState nests the mode, scroll position, paging
 * counters and loaded rows in the arguments, so PerformOnStartOperation and onStart can rebuild
 * the list on return.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.AlphaListAdapter;
import com.pelronix.tkrototherm.adapters.BusinessListAdapter;
import com.pelronix.tkrototherm.adapters.CategoryListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.MyContactListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadBusinessList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppCompanyHelper;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing BusLstListener lets the fragment pass itself to LoadBusinessList; contact pages are
 * handled in onContListLoaded, business pages in onBusListLoaded and category lists in
 * onCatListLoaded.
 */
public class FragmentBusinessList extends Fragment implements
                                                                         BusLstListener {

    /**
     * MODULE is the log tag for every Log call here; the static TAG only adds the name of the
     * method that last overwrote it, so TAG is shared by all instances.
     */
    public static final String       MODULE                = "FragmentBusinessList";
    /**
     * These keys are written both by onSaveInstanceState and by getSavedState, and read back by
     * PerformOnStartOperation and onStart; a key renamed on only one side silently restores
     * defaults (0, false or null).
     */
    static final        String       ARG_BS_LIST_POSITION  = "bsPosition";
    static final        String       ARG_LAST_LIST_SIZE    = "lastListSize";
    static final        String       ARG_LAST_REC_NO       = "lastRecordNo";
    static final        String       ARG_CATEGORY_ID       = "CategoryId";
    /**
     * Key under which the navigation methods store getSavedState's bundle inside this fragment's
     * own argument bundle, so the state is still there when the fragment comes back from the back
     * stack.
     */
    static final        String       ARG_SAVED_STATE       = "BusinessListSavedState";
    static final        String       ARG_MY_CONTACT        = "BusinessListMyContact";
    static final        String       ARG_MY_ACCOUNT        = "BusinessListMyAccount";
    static final        String       ARG_ALL_ACCOUNTS      = "BusinessListAllAccount";
    /**
     * One key holds either a contact list or a business list; which one depends on the mode flag
     * saved beside it, so readers must branch on that flag before calling getParcelableArrayList.
     */
    static final        String       ARG_BS_LIST           = "BusinessList";
    // Constants
    public static       String       FRAGMENT_TITLE        = "";
    // Debug Tag
    public static       String       TAG                   = "";
    // Private Members
    String[] _ArrObj = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                         "L", "M", "N", "O", "P", "Q", "R",
                         "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    String[] _ArrObjSub = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
    // Need to manage them persistent
    ArrayList<BusinessListClass> Lst_Business;
    /**
     * Lst_MyContact, like Lst_Business, holds only the latest page, not everything on screen;
     * LoadContactItems appends that page to _AdapterContList, which is what builds up across
     * pages.
     */
    ArrayList<MyContactClass>    Lst_MyContact;
    /**
     * Set only by LoadItems(ArrayList<CategoryClass>); onStart shows it in preference to contacts
     * or businesses when it is non-empty.
     */
    ArrayList<CategoryClass>     Lst_Category;
    /**
     * Built by LoadMoreMenu with a single "Add Business" entry; its index 0 is the only position
     * _OnMoreItemClickListener acts on.
     */
    ArrayList<MoreMenuModel>     Lst_MoreMenu;
    /**
     * Args is getArguments(), which the navigation methods write into. mSavedInstanceState can be
     * the bundle from onCreate, the nested bundle taken from Args, or the outState last written by
     * onSaveInstanceState.
     */
    Bundle Args, mSavedInstanceState;
    /**
     * The list adapters hold section headers (view type 1) mixed with data rows (view type 0);
     * ReInitializeValues and onStart replace them with new empty adapters.
     */
    BusinessListAdapter _AdapterBsList;
    MyContactListAdapter _AdapterContList;
    CategoryListAdapter _AdapterCatList;
    AlphaListAdapter _AdapterAlphaList;
    MoreMenuAdapter _AdapterMoreMenu;
    /**
     * Both come from getActivity() in onCreate, so every later method assumes onCreate has run and
     * the host is an AppCompatActivity.
     */
    AppCompatActivity mActivity;
    Context mContext;
    // ListView
    ListView LV_BusinessList, LV_Alphabets;
    // TextViews & EditView & Buttons
    TextView    lbl_Empty, lbl_Heading;
    EditText    Txt_Search;
    ImageView         Btn_Search;
    /**
     * BtnLoadMore is built in code in initUI and only becomes part of the list when
     * AddLoadMoreButton adds it as a footer; Btn_More belongs to the activity's action bar custom
     * view, not to this layout.
     */
    Button      BtnLoadMore, Btn_More;
    // RadioButtons
    RadioButton Rad_Btn_MyContact, Rad_Btn_MyAccounts, Rad_Btn_AllAccounts;
    // RadioGroup
    RadioGroup Rad_Grp;
    // Private Variables
    boolean       IsAlphabetService     = false;
    boolean       isTabContactChanged   = true;
    /**
     * 1 when opened in my-account mode, 2 otherwise; set in onCreate and forwarded to the search
     * screen as "Tab_SelectIndex".
     */
    int           Tab_SelectIndex       = 0;
    boolean       IsMyAccountClick      = false, IsAllAccountsClick = false;
    /**
     * Str_CategoryId is sent as the CategoryId parameter and also filters the offline SQL;
     * Str_CategoryName is only shown as the heading in onStart.
     */
    String        Str_CategoryId        = "", Str_CategoryName = "";
    // Private variables for Pagination
    private int          LastRecordNo  = 1, LastListSize = 0;
    int     ListViewPosition;
    /**
     * Str_Url is filled by GetCorrectUrl; Str_SearchTerm holds either the letter tapped in the
     * alphabet strip or the trimmed search-box text.
     */
    String  Str_Url         = "", Str_SearchTerm = "";
    /**
     * Footer click: fetches the page that starts at LastRecordNo. Contact and my-account modes use
     * the server when online and the local database otherwise; all-accounts mode always goes
     * through LoadBusinessList.
     */
    View.OnClickListener _OnLoadMoreClickListener      = new View.OnClickListener() {
        @Override public void onClick(View paramView) {
            try {
                HideKeyBoard();
                // Str_Url is handed to the LoadBusinessList constructor, so the endpoint has to be
                // chosen before the task is built.
                GetCorrectUrl();

                if (MainActivity.isMyContactFlag) {

                    if (AppUtils.isOnline(mContext)) {
                        // Paging for this request happens in onContListLoaded, which moves
                        // LastRecordNo forward by the size of the page.
                        new LoadBusinessList(mActivity, FragmentBusinessList.this,
                                             MainActivity.isMyContactFlag,
                                             MainActivity.isMyAccountFlag,
                                             MainActivity.isAllAccountFlag,
                                             FormMyContactUrl(LastRecordNo, IsAlphabetService),
                                             Str_Url)
                                .executeOnExecutor(
                                        android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppContactHelper _ContDB = new AppContactHelper(mContext);

                        // SQLite reads "limit X,20" as skip X rows, then return up to 20. Example:
                        // LastRecordNo 21 skips 21 contacts and returns the next 20 by
                        // ContactName.
                        ArrayList<MyContactClass> Lst = _ContDB.getContactList(
                                "Select C.UserID,Firstname ||  ' ' || Surname as  " +
                                "[ContactName],  Ct.CompanyID, " +
                                " CompanyName, " +
                                "C.ContactID  from Contact C " +
                                "Inner Join Company Ct on Ct.CompanyID = C.CompanyID " +
                                "and Ct.AccountManagerID='" + AppUtils.G_USERID +
                                "' where C.DeletedFlag=0 order by ContactName asc limit " +
                                LastRecordNo + ",20");

                        // A non-empty page: footer set from its size, Lst_MyContact replaced by
                        // just this page, offset advanced and rows appended. Example: LastRecordNo
                        // 21 and 20 rows gives 41.
                        if (null != Lst && Lst.size() > 0) {
                            LastListSize = Lst.size();
                            if (null != LV_BusinessList) {

                                // Runs before the rows are appended so that a short page (under
                                // 20) removes the footer now, and the list then shows no Load More
                                // for the last page.
                                AddLoadMoreButton(LastListSize);

                                // Re assign the list
                                Lst_MyContact = Lst;
                                LastRecordNo = LastRecordNo + LastListSize;

                                // load list to adapter
                                LoadContactItems();
                                LV_Alphabets.setVisibility(View.VISIBLE);

                            }
                        } else {
                            // An empty page shows the empty label only when no earlier pages are
                            // loaded; otherwise the loaded rows stay on screen.
                            if (_AdapterContList.getCount() == 0) {
                                lbl_Empty.setVisibility(View.VISIBLE);
                                LV_BusinessList.setVisibility(View.GONE);
                            }
                            // Nothing more to fetch, so the footer is taken off and cannot trigger
                            // another empty request.
                            if (LV_BusinessList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                              LV_BusinessList.getFooterViewsCount());
                                LV_BusinessList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }

                } else if (MainActivity.isAllAccountFlag) {
                    new LoadBusinessList(mActivity, FragmentBusinessList.this, false, false, true,
                                         FormUrl(LastRecordNo, IsAlphabetService), Str_Url)
                            .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        new LoadBusinessList(mActivity, FragmentBusinessList.this, false, false,
                                             true,
                                             FormUrl(LastRecordNo, IsAlphabetService), Str_Url)
                                .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {

                        // When Str_CategoryId differs from the constant compared here, the query
                        // keeps companies in that category; otherwise the else branch keeps
                        // companies with no CompanyCategory row.
                        if (!Str_CategoryId.
                                equals(
                                        "00000000-0000-0000-0000-000000000000")) {
                            AppCompanyHelper _ACHelp = new AppCompanyHelper(mContext);

                            // The subquery limits rows to companies this user manages that are not
                            // deleted; the joins then keep those linked to Str_CategoryId, sorted
                            // by name, 20 rows from offset LastRecordNo.
                            ArrayList<BusinessListClass> Lst = _ACHelp
                                    .
                                            getCompanyListByQuery("Select C.CompanyID,C.CompanyName,C.UserID from Company C " +
                                                                  "Inner Join CompanyCategory CC on C.CompanyId = CC.CompanyId " +
                                                                  "Inner Join Category IC on IC.CategoryID = CC.CategoryID " +
                                                                  "Where C.CompanyID in (Select CompanyID from Company where AccountManagerID='"
                                                                  + AppUtils.G_USERID +
                                                                  "' and DeletedFlag=0)  and IC.CategoryID='"
                                                                  + Str_CategoryId +
                                                                  "' order by" +
                                                                  " CompanyName asc  limit " +
                                                                  LastRecordNo + ",20");

                            if (null != Lst && Lst.size() > 0) {
                                LastListSize = Lst.size();
                                if (null != LV_BusinessList) {
                                    AddLoadMoreButton(LastListSize);

                                    // Re assign the list
                                    Lst_Business = Lst;
                                    LastRecordNo = LastRecordNo + LastListSize;

                                    // load list to adapter
                                    LoadItems();

                                    LV_Alphabets.setVisibility(View.VISIBLE);
                                }
                            } else {

                                if (_AdapterBsList.getCount() == 0) {
                                    lbl_Empty.setVisibility(View.VISIBLE);
                                    LV_BusinessList.setVisibility(View.GONE);
                                }
                                if (LV_BusinessList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                                  LV_BusinessList.getFooterViewsCount());
                                    LV_BusinessList.removeFooterView(BtnLoadMore);
                                }

                            }
                        } else {
                            // Companies of this manager that are not deleted and have no
                            // CompanyCategory row at all, paged the same way, 20 at a time from
                            // LastRecordNo.
                            AppCompanyHelper _ACHelp = new AppCompanyHelper(mContext);
                            ArrayList<BusinessListClass> Lst = _ACHelp
                                    .
                                            getCompanyListByQuery("Select  C.CompanyID,C.CompanyName,C.UserID from Company C WHERE C.DeletedFlag=0 and C.CompanyID not in (Select CompanyID from CompanyCategory) and AccountManagerID='"
                                                                  + AppUtils.G_USERID +
                                                                  "' order by CompanyName Asc" +
                                                                  " limit " +
                                                                  LastRecordNo + ",20");

                            if (null != Lst && Lst.size() > 0) {
                                LastListSize = Lst.size();

                                if (null != LV_BusinessList) {
                                    // Add Load more button in the list
                                    AddLoadMoreButton(LastListSize);
                                    // Re assign the list
                                    Lst_Business = Lst;
                                    LastRecordNo = LastRecordNo + LastListSize;
                                    // load list to adapter
                                    LoadItems();
                                    LV_Alphabets.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (_AdapterBsList.getCount() == 0) {
                                    lbl_Empty.setVisibility(View.VISIBLE);
                                    LV_BusinessList.setVisibility(View.GONE);
                                }
                                if (LV_BusinessList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                                  LV_BusinessList
                                                          .getFooterViewsCount());
                                    LV_BusinessList.removeFooterView(BtnLoadMore);
                                }

                            }
                        }
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                // Errors are logged and sent through BugUtils and then swallowed, so a failed page
                // leaves the rows already shown and the paging counters as they were.
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

            }
        }
    };
    /**
     * Opens the detail screen for a tapped row; the target depends on the current mode flag.
     */
    AdapterView.OnItemClickListener      _OnItemClickListener       = new AdapterView
            .OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                          long id) {
            TAG = "OnItemClickListener";

            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                // Only data rows are type 0. Letter headers are type 1, and the wrapped adapter
                // the list builds when a footer is present gives the Load More footer its own
                // header/footer type, so taps on either do nothing.
                if (parent.getAdapter().getItemViewType(position) == 0) {
                    if (MainActivity.isMyContactFlag) {
                        // Contacts are read from _AdapterContList directly, businesses through the
                        // list's adapter; positions match in both cases because this code adds no
                        // header views, only a footer after the rows.
                        MyContactClass _Cont =
                                (MyContactClass) _AdapterContList.getItem(position);
                        GoToContactDetail(_Cont);
                    } else if (MainActivity.isAllAccountFlag) {
                        BusinessListClass _Bs =
                                (BusinessListClass) parent.getAdapter().getItem(position);
                        // The boolean tells the detail screen it was opened from all-accounts
                        // mode; the other branch passes false.
                        GotoBusinessDetailFragment(_Bs.getCompanyID(), true);
                    } else {
                        BusinessListClass _Bs =
                                (BusinessListClass) parent.getAdapter().getItem(position);
                        GotoBusinessDetailFragment(_Bs.getCompanyID(), false);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, "" + TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            } catch (OutOfMemoryError ex) {

            }
        }
    };
    int mSelectedPosition;
    private FragmentManager                 mManager;
    /**
     * Handles the popup from ShowMoreMenu: the popup is dismissed first, then position 0, the only
     * entry LoadMoreMenu adds, opens Add Business for the current mode.
     */
    AdapterView.OnItemClickListener      _OnMoreItemClickListener   = new AdapterView
            .OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                          long id) {
            TAG = "OnItemClickListener";

            Log.d(MODULE, TAG);
            Log.d(MODULE, "" + TAG + "More item Selected");
            try {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();

                switch (position) {

                    case 0:

                        GotoAddBusinessFragment(MainActivity.isAllAccountFlag);

                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, "" + TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };
    /**
     * Alphabet-strip tap: starts a new list that holds only names beginning with the tapped
     * letter.
     */
    AdapterView.OnItemClickListener      _OnAlphaItemClickListener  = new AdapterView
            .OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                          long id) {
            TAG = "OnItemClickListener";

            Log.d(MODULE, TAG);

            try {


                HideKeyBoard();
                // Adapters, lists and LastRecordNo (back to 1) are reset first, so results do not
                // mix with the previous list; IsAlphabetService must then be true before
                // GetCorrectUrl so an alphabet endpoint is chosen.
                ReInitializeValues();
                IsAlphabetService = true;
                // position indexes _ArrObj, the same array AlphaListAdapter was built with.
                // Example: row 0 gives "A", row 26 gives "#".
                Str_SearchTerm = _ArrObj[position];

                if (MainActivity.isMyContactFlag) {
                    if (AppUtils.isOnline(mContext)) {
                        GetCorrectUrl();
                        // Contact mode passes fixed flags (contact true, the others false) rather
                        // than the current MainActivity values.
                        new LoadBusinessList(mActivity, FragmentBusinessList.this, true, false, false,
                                             FormMyContactUrl(LastRecordNo, IsAlphabetService),

                                             Str_Url).executeOnExecutor(
                                android.os.AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {
                        AppContactHelper _ContDB = new AppContactHelper(mContext);

                        // An offline letter search uses a LIKE prefix and no LIMIT, so every match
                        // comes back at once; that is why Load More is hidden below instead of
                        // being kept for another page.
                        ArrayList<MyContactClass> Lst = _ContDB.getContactList(
                                "Select C.UserID,Firstname " +
                                "||  ' ' || Surname as  [ContactName], " +
                                " Ct.CompanyID,  CompanyName, " +
                                "C.ContactID  from Contact C " +
                                "Inner Join Company Ct on Ct.CompanyID = C.CompanyID and " +
                                "Ct.AccountManagerID='" + AppUtils.G_USERID +
                                "' where C.DeletedFlag=0 and ContactName like '" +
                                Str_SearchTerm +
                                "%' " +
                                "order by ContactName asc");

                        if (null != Lst && Lst.size() > 0) {
                            LastListSize = Lst.size();
                            if (null != LV_BusinessList) {

                                // Hide Load More Button
                                BtnLoadMore.setVisibility(View.GONE);
                                // Re assign the list
                                Lst_MyContact = Lst;
                                LastRecordNo = LastRecordNo + LastListSize;

                                // load list to adapter
                                LoadContactItems();

                                LV_Alphabets.setVisibility(View.VISIBLE);

                            }
                        } else {
                            // Unlike the paging handler, a letter with no matches always shows the
                            // empty label, because ReInitializeValues has already emptied the
                            // adapters.
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_BusinessList.setVisibility(View.GONE);
                            if (LV_BusinessList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                              LV_BusinessList.getFooterViewsCount());
                                LV_BusinessList.removeFooterView(BtnLoadMore);
                            }
                        }

                    }
                } else if (MainActivity.isAllAccountFlag) {
                    GetCorrectUrl();
                    new LoadBusinessList(mActivity, FragmentBusinessList.this, false, false, true,
                                         FormUrl(LastRecordNo, IsAlphabetService), Str_Url)
                            .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        GetCorrectUrl();
                        new LoadBusinessList(mActivity, FragmentBusinessList.this, false, false,
                                             true,
                                             FormUrl(LastRecordNo, IsAlphabetService), Str_Url)
                                .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        if (!(Str_CategoryId.
                                equals("00000000-0000-0000-0000-000000000000"))) {

                            AppCompanyHelper _ACHelp = new AppCompanyHelper(mContext);

                            // The same category query as above, narrowed to names with the tapped
                            // prefix and without LIMIT, so the whole letter arrives in one list.
                            ArrayList<BusinessListClass> Lst = _ACHelp
                                    .
                                            getCompanyListByQuery("Select C.CompanyID,C.CompanyName,C.UserID from Company C " +
                                                                  "Inner Join CompanyCategory CC on C.CompanyId = CC.CompanyId " +
                                                                  "Inner Join Category IC on IC.CategoryID = CC.CategoryID " +
                                                                  "Where C.CompanyID in (Select CompanyID from Company where AccountManagerID='"
                                                                  + AppUtils.G_USERID +
                                                                  "' and DeletedFlag=0) and IC.CategoryID='"
                                                                  + Str_CategoryId +
                                                                  "' " +
                                                                  "and " +
                                                                  "CompanyName like '"
                                                                  + Str_SearchTerm +
                                                                  "%' order by" +
                                                                  " CompanyName asc");

                            if (null != Lst && Lst.size() > 0) {
                                Log.d(MODULE,
                                      "" + TAG + " Successfully loaded the business list in " +
                                      "offline mode ::: size is - " + Lst.size());

                                LastListSize = Lst.size();

                                if (null != LV_BusinessList) {
                                    // Hide Load More Button
                                    BtnLoadMore.setVisibility(View.GONE);
                                    // Re assign the list
                                    Lst_Business = Lst;
                                    LastRecordNo = LastRecordNo + LastListSize;

                                    // load list to adapter
                                    LoadItems();
                                    LV_Alphabets.setVisibility(View.VISIBLE);

                                }
                            } else {
                                lbl_Empty.setVisibility(View.VISIBLE);
                                LV_BusinessList.setVisibility(View.GONE);
                                if (LV_BusinessList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                                  LV_BusinessList.getFooterViewsCount());
                                    LV_BusinessList.removeFooterView(BtnLoadMore);
                                }
                            }

                        } else {
                            AppCompanyHelper _ACHelp = new AppCompanyHelper(mContext);
                            // The uncategorised query, narrowed to names with the tapped prefix,
                            // again without LIMIT.
                            ArrayList<BusinessListClass> Lst = _ACHelp
                                    .
                                            getCompanyListByQuery(
                                                    "Select  C.CompanyID,C.CompanyName,C.UserID from Company C WHERE C.DeletedFlag=0 and C.CompanyID not in (Select CompanyID from CompanyCategory) and AccountManagerID='"
                                                    +
                                                    AppUtils.G_USERID +
                                                    "' and CompanyName like '"
                                                    +
                                                    Str_SearchTerm
                                                    +
                                                    "%' order by CompanyName Asc");

                            if (null != Lst && Lst.size() > 0) {
                                Log.d(MODULE, "" + TAG +
                                              " Successfully loaded the UnCategorised " +
                                              "business" +
                                              " list in offline mode ::: size is - " + Lst.size());

                                LastListSize = Lst.size();

                                if (null != LV_BusinessList) {
                                    // Hide Load More Button
                                    BtnLoadMore.setVisibility(View.GONE);
                                    // Re assign the list
                                    Lst_Business = Lst;
                                    LastRecordNo = LastRecordNo + LastListSize;

                                    // load list to adapter
                                    LoadItems();
                                    LV_Alphabets.setVisibility(View.VISIBLE);

                                }
                            } else {
                                lbl_Empty.setVisibility(View.VISIBLE);
                                LV_BusinessList.setVisibility(View.GONE);
                                if (LV_BusinessList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                                  LV_BusinessList.getFooterViewsCount());
                                    LV_BusinessList.removeFooterView(BtnLoadMore);
                                }
                            }

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

            }
        }
    };
    /**
     * Keeps the first visible row in mSelectedPosition; the state bundles save it, and LoadItems
     * and LoadContactItems scroll back to it with setSelectionFromTop.
     */
    AbsListView.OnScrollListener         _OnScrollListener          = new AbsListView.
                                                                              OnScrollListener() {
        @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
            mSelectedPosition = firstVisibleItem;
        }
    };
    /**
     * Shared by the global search button, the three mode radio buttons and the action bar's more
     * button; each case is picked by view id.
     */
    View.OnClickListener                 _OnClickListener           = new View.OnClickListener() {
        @Override public void onClick(View v) {
            TAG = "_OnClickListener:";
            Log.d(MODULE, TAG);
            try {

                switch (v.getId()) {
                    case R.id.btnGlobalSearchInBusinessList:

                        GotoGlobalSearchFragment();

                        break;

                    case R.id.radbtnMyConInBusinessList:

                        Log.d(MODULE, "" + TAG + " My contact Clicked");
                        // Pops the two most recent back-stack entries and then opens the category
                        // list in the chosen mode. popBackStack is queued, and the later commit
                        // runs after the queued pops.
                        mManager.popBackStack();
                        mManager.popBackStack();
                        GotoCatListing(true, false, false);
                        break;
                    case R.id.radbtnAllAcInBusinessList:
                        Log.d(MODULE, "" + TAG + " All Account Clicked");
                        mManager.popBackStack();
                        mManager.popBackStack();
                        GotoCatListing(false, false, true);
                        break;
                    case R.id.radbtnMyAcInBusinessList:
                        Log.d(MODULE, "" + TAG + " My Account Clicked");
                        mManager.popBackStack();
                        mManager.popBackStack();
                        GotoCatListing(false, true, false);
                        break;
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, "" + TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };
    /**
     * Only logs which button is checked; switching modes is done by the click listener, so
     * Rad_Grp.check in onStart selects a button without navigating.
     */
    RadioGroup.OnCheckedChangeListener   _OnCheckedChangeListener   = new RadioGroup
            .OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radbtnMyConInBusinessList:

                    try {
                        TAG = "OnCheckedChangeListener";
                        Log.d(MODULE, "" + TAG + " My contact button selected");
                    } catch (Exception ex) {

                        ex.printStackTrace();

                        Log.e(MODULE, "" + TAG + " Exception Occurs : " + ex);
                        BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                    }

                    break;
                case R.id.radbtnMyAcInBusinessList:

                    try {
                        TAG = "OnCheckedChangeListener";
                        Log.d(MODULE, "" + TAG + " My account button selected");
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        Log.e(MODULE, "" + TAG + " Exception Occurs : " + ex);
                        BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                    }
                    break;
                case R.id.radbtnAllAcInBusinessList:

                    try {
                        TAG = "OnCheckedChangeListener";
                        Log.d(MODULE, "" + TAG + " All Business button selected");
                    } catch (Exception ex) {

                        ex.printStackTrace();
                        Log.e(MODULE, "" + TAG + " Exception Occurs : " + ex);
                        BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                    }
                    break;
            }
        }
    };
    /**
     * The keyboard's search action resets the list and runs Search; returning false leaves the
     * event unconsumed, so the editor's default handling still runs.
     */
    TextView.OnEditorActionListener      _onSearchTextEdit          = new TextView
            .OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    // Initialize values
                    ReInitializeValues();
                    // perform search operation
                    Search();
                } catch (
                        Exception e
                        )

                {
                    e.printStackTrace();
                    Log.e(MODULE, "" + TAG + " Exception Occurs : " + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                }
            }
            return false;
        }
    };
    long                                 startTime                  = System.currentTimeMillis();
    /**
     * Loaded in onCreateView before initUI, which applies it to the radio buttons and the search
     * box; calling initUI earlier would set a null typeface.
     */
    private Typeface            tf_dosis_book;
    private Date                _lastTypeTime                         = null;
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final Timer timer = new Timer();
            long delay = 1000L;
            timer.schedule(new TimerTask() {

                public void run() {
                    timer.cancel();
                    Date now = new Date();
                    // search only when no key was typed during the delay
                    if (_lastTypeTime.getTime() + delay <= now.getTime()) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Log.d("<tag>", "typing finished!!!");
                                ReInitializeValues();
                                // perform search operation
                                Search();
                            }
                        });
                    } else
                        Log.d("<tag>", "Canceled");

                }
            }, delay);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            _lastTypeTime = new Date(); // time of the latest keystroke
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * A new PopupWindow is created on each ShowMoreMenu call; the field keeps the latest so the
     * more-menu listener can dismiss it.
     */
    PopupWindow         popupWindow;

    /**
     * Fragments need a public no-argument constructor so the framework can create them again; all
     * setup is read from arguments instead.
     */
    public FragmentBusinessList() {
    }

    /**
     * Sets up context, adapters and lists, then reads the mode either from the arguments (fresh
     * start) or from the nested saved state (recreated fragment).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            // The cast needs an AppCompatActivity host; the support fragment manager and action
            // bar used later both come from it.
            mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            // Initialize Member Variables
            _AdapterBsList = new BusinessListAdapter(mActivity);
            _AdapterContList = new MyContactListAdapter(mActivity);
            _AdapterAlphaList = new AlphaListAdapter(mActivity, _ArrObj);
            Lst_Business = new ArrayList<BusinessListClass>();
            Lst_MyContact = new ArrayList<MyContactClass>();

            Args = getArguments();

            // Fresh start: the "B_" keys written by GotoBusinessListing set the mode. Example:
            // B_IsMyAccount true sets MainActivity's static flag and Tab_SelectIndex 1; false
            // gives 2.
            if (null == mSavedInstanceState) {
                if (null != Args) {
                    // MainActivity.isMyAccountFlag is static, so this write also changes the mode
                    // seen by every other screen that reads it.
                    MainActivity.isMyAccountFlag = Args.getBoolean("B_IsMyAccount");
                    Str_CategoryId = Args.getString("B_CategoryId");
                    Str_CategoryName = Args.getString("B_CategoryName");

                    Log.d(MODULE, "" + TAG + " Is My Account - " + MainActivity.isMyAccountFlag +
                                  " / CategoryId" + Str_CategoryId);

                    if (MainActivity.isMyAccountFlag) {
                        Tab_SelectIndex = 1;
                        IsMyAccountClick = true;
                        IsAllAccountsClick = false;
                    } else {
                        Tab_SelectIndex = 2;
                        IsMyAccountClick = false;
                        IsAllAccountsClick = true;
                    }
                }
            } else {
                // Recreated: the category comes from the arguments again, and
                // PerformOnStartOperation swaps mSavedInstanceState for the bundle nested there
                // (null if none was nested).
                if (null != Args) {
                    Str_CategoryId = Args.getString("B_CategoryId");
                    Str_CategoryName = Args.getString("B_CategoryName");
                }
                if (null != mSavedInstanceState) {
                    // Recreate the fragment
                    PerformOnStartOperation();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(MODULE, "" + TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }

    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    /**
     * Inflates the layout, builds the controls and starts the first page: a server request, or
     * offline the whole matching set read at once.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_businesslist, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        // Set the Font

        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
        try {

            setHasOptionsMenu(false);
            if (null != view)
                initUI(view);

            if (MainActivity.isAllAccountFlag) {
                GetCorrectUrl();
                // All-accounts mode requests the first page whether or not a connection is
                // present; a failed request comes back to onBusListLoaded as a response code.
                new LoadBusinessList(mActivity, FragmentBusinessList.this, false, true, false,
                                     FormUrl(LastRecordNo, IsAlphabetService),

                                     Str_Url).executeOnExecutor(
                        android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            } else {


                if (AppUtils.isOnline(mContext)) {
                    // Load business list depending on the AccountManager and the Selected
                    // Category of Company
                    GetCorrectUrl();
                    new LoadBusinessList(mActivity, FragmentBusinessList.this, false, true,
                                         false,
                                         FormUrl(LastRecordNo, IsAlphabetService), Str_Url)
                            .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (!(Str_CategoryId.
                            equals("00000000-0000-0000-0000-000000000000"))) {

                        // load data from database for selected category
                        AppCompanyHelper _ACHelp = new AppCompanyHelper(mContext);

                        // The first offline load has no LIMIT, so every matching company comes at
                        // once and LastRecordNo becomes 1 plus the row count. Example: 35
                        // companies give LastRecordNo 36.
                        ArrayList<BusinessListClass> Lst = _ACHelp
                                .
                                        getCompanyListByQuery("Select C.CompanyID,C.CompanyName,C.UserID from Company C " +
                                                              "Inner Join CompanyCategory CC on C.CompanyId = CC.CompanyId " +
                                                              "Inner Join Category IC on IC.CategoryID = CC.CategoryID " +
                                                              "Where C.CompanyID in (Select CompanyID from Company where AccountManagerID='"
                                                              + AppUtils.G_USERID +
                                                              "' and DeletedFlag=0)  and IC.CategoryID='"
                                                              + Str_CategoryId +
                                                              "' order by" +
                                                              " CompanyName asc");

                        if (null != Lst && Lst.size() > 0) {
                            Log.d(MODULE,
                                  "" + TAG + " Successfully loaded the business list in " +
                                  "offline mode ::: size is - " + Lst.size());
                            LastListSize = Lst.size();

                            if (null != LV_BusinessList) {
                                // Load More is hidden here because the query above already
                                // returned every row.
                                BtnLoadMore.setVisibility(View.GONE);
                                // Re assign the list
                                Lst_Business = Lst;
                                LastRecordNo = LastRecordNo + LastListSize;
                                // load list to adapter
                                LoadItems();
                                LV_Alphabets.setVisibility(View.VISIBLE);
                            }

                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_BusinessList.setVisibility(View.GONE);
                            if (LV_BusinessList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                              LV_BusinessList.getFooterViewsCount());
                                LV_BusinessList.removeFooterView(BtnLoadMore);
                            }
                        }
                    } else {

                        // load data from database where category is not there
                        AppCompanyHelper _ACHelp = new AppCompanyHelper(mContext);
                        // Offline first load for the uncategorised case: every company of this
                        // manager with no CompanyCategory row, sorted by name.
                        ArrayList<BusinessListClass> Lst = _ACHelp
                                .
                                        getCompanyListByQuery("Select  C.CompanyID,C.CompanyName,C.UserID from Company C WHERE C.DeletedFlag=0 and C.CompanyID not in (Select CompanyID from CompanyCategory) and AccountManagerID='"
                                                              + AppUtils.G_USERID +
                                                              "' order by CompanyName Asc");

                        if (null != Lst && Lst.size() > 0) {
                            Log.d(MODULE, "" + TAG +
                                          " Successfully loaded the uncategorised business list " +
                                          "in " +
                                          "offline mode ::: size is - " + Lst.size());
                            LastListSize = Lst.size();

                            if (null != LV_BusinessList) {
                                BtnLoadMore.setVisibility(View.GONE);
                                // Re assign the list
                                Lst_Business = Lst;
                                LastRecordNo = LastRecordNo + LastListSize;
                                // load list to adapter
                                LoadItems();
                                LV_Alphabets.setVisibility(View.VISIBLE);
                            }

                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_BusinessList.setVisibility(View.GONE);
                            if (LV_BusinessList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                              LV_BusinessList.getFooterViewsCount());
                                LV_BusinessList.removeFooterView(BtnLoadMore);
                            }

                        }
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(MODULE, "" + TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
        return view;
    }

    /**
     * Initialize UI Controls
     *
     * @param v : View object
     */
    private void initUI(View v) {

        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {

            // ListViews
            LV_BusinessList = v.findViewById(R.id.lvInBusinessList);
            lbl_Empty = v.findViewById(R.id.lblEmptyInBusinessList);
            // TextViews
            Txt_Search = v.findViewById(R.id.txtSearchInBusinessList);
            LV_Alphabets = v.findViewById(R.id.lvAlphabetsInBusinessList);
            // RadioButton & Radio Group
            Rad_Grp = v.findViewById(R.id.radGrpInBusinessList);
            Rad_Btn_MyContact = v.findViewById(R.id.radbtnMyConInBusinessList);
            Rad_Btn_MyAccounts = v.findViewById(R.id.radbtnMyAcInBusinessList);
            Rad_Btn_AllAccounts = v.findViewById(R.id.radbtnAllAcInBusinessList);
            Btn_Search = v.findViewById(R.id.btnGlobalSearchInBusinessList);

            // Created but not yet attached; AddLoadMoreButton decides whether it is added as the
            // list footer.
            BtnLoadMore = new Button(mActivity);

            lbl_Heading = v.findViewById(R.id.lblHeadingInBL);

            Btn_More = mActivity.getSupportActionBar().getCustomView().
                    findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);

            Rad_Btn_MyContact.setTypeface(tf_dosis_book);
            Rad_Btn_MyAccounts.setTypeface(tf_dosis_book);
            Rad_Btn_AllAccounts.setTypeface(tf_dosis_book);
            Txt_Search.setTypeface(tf_dosis_book);

            // Set App Title
            setAppTitle();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Set App Title
     */
    private void setAppTitle() {

        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView txtTitle = mActivity.getSupportActionBar().getCustomView().
                    findViewById(R.id.textViewAppTitle);

            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Light.ttf");

            txtTitle.setTypeface(tf_dosis_light);

            txtTitle.setText("Business Listings");

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Restores state, checks the radio button for the mode, rebuilds any restored list, then sets
     * the heading, menu and listeners; runs on each start, including a return from the back stack.
     */
    @Override public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            mManager = mActivity.getSupportFragmentManager();


            // Perform onStart Operation
            PerformOnStartOperation();

            mManager = mActivity.getSupportFragmentManager();
            // The checked button follows the static flags; if none of the three is set, the
            // all-accounts button is checked.
            if (MainActivity.isMyContactFlag) {
                Rad_Grp.check(R.id.radbtnMyConInBusinessList);
            } else if (MainActivity.isMyAccountFlag) {
                Rad_Grp.check(R.id.radbtnMyAcInBusinessList);
            } else {
                Rad_Grp.check(R.id.radbtnAllAcInBusinessList);
            }

            // Load Alphabets in List View
            if (null != LV_Alphabets)
                LV_Alphabets.setAdapter(_AdapterAlphaList);
            if (null != LV_BusinessList) {
                // Keys that were not written read back as false or 0. Example: a bundle saved in
                // contact mode stores only ARG_MY_CONTACT, so the my-account and all-account flags
                // become false.
                if (null != mSavedInstanceState) {
                    // Recreate the fragment
                    mSelectedPosition = mSavedInstanceState.getInt(ARG_BS_LIST_POSITION);
                    Log.d(MODULE, "" + TAG + " Selected Category Position " +
                                  mSelectedPosition);

                    LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
                    LastRecordNo = mSavedInstanceState.getInt(ARG_LAST_REC_NO);
                    MainActivity.isMyContactFlag = mSavedInstanceState.getBoolean(ARG_MY_CONTACT);
                    MainActivity.isMyAccountFlag = mSavedInstanceState.getBoolean(ARG_MY_ACCOUNT);
                    MainActivity.isAllAccountFlag = mSavedInstanceState.getBoolean(ARG_ALL_ACCOUNTS);

                }
                if (MainActivity.isMyContactFlag) {
                    if (null != mSavedInstanceState) {
                        // The restored list is also kept as Lst_TotalContacts or
                        // Lst_TotalBusiness, so both fields point to the same list object.
                        Lst_MyContact = mSavedInstanceState.getParcelableArrayList(ARG_BS_LIST);
                        Lst_TotalContacts = Lst_MyContact;
                    }
                } else if (MainActivity.isAllAccountFlag) {
                    if (null != mSavedInstanceState) {
                        Lst_Business = mSavedInstanceState.getParcelableArrayList(ARG_BS_LIST);
                        Lst_TotalBusiness = Lst_Business;
                    }
                } else {

                    if (null != mSavedInstanceState) {
                        Lst_Business = mSavedInstanceState.getParcelableArrayList(ARG_BS_LIST);
                        Lst_TotalBusiness = Lst_Business;
                    }
                }

                // Categories win over contacts, and contacts over businesses. Each branch builds a
                // new adapter, so restored rows are not added on top of rows an earlier start left
                // in the old one.
                if (null != Lst_Category && Lst_Category.size() > 0) {
                    _AdapterCatList = new CategoryListAdapter(mActivity, Lst_Category);
                    LV_BusinessList.setAdapter(_AdapterCatList);
                    // Categories are not passed through LoadItems here, so the saved scroll
                    // position is applied directly.
                    LV_BusinessList.setSelectionFromTop(mSelectedPosition, 0);
                } else if (null != Lst_MyContact && Lst_MyContact.size() > 0) {
                    _AdapterContList = new MyContactListAdapter(mContext);
                    // Without saved state LastListSize is taken from the list; with it the saved
                    // value is kept, because the saved list holds every loaded page while
                    // LastListSize must be the last page's size.
                    if (null == mSavedInstanceState)
                        LastListSize = Lst_MyContact.size();
                    // The footer follows the size of the last page loaded. Example: a last page
                    // of 20 shows Load More; 15 does not.
                    AddLoadMoreButton(LastListSize);
                    LoadContactItems();
                } else if (null != Lst_Business && Lst_Business.size() > 0) {
                    _AdapterBsList = new BusinessListAdapter(mActivity);
                    if (null == mSavedInstanceState)
                        LastListSize = Lst_Business.size();
                    AddLoadMoreButton(LastListSize);
                    LoadItems();
                }

            }

            // The heading, menu, search box and listeners are set on each start; setting a
            // listener again replaces the one set before, so repeated starts do not stack
            // handlers.
            lbl_Heading.setText(Str_CategoryName);
            // Load more menu
            LoadMoreMenu();
            // Reset search box
            Txt_Search.setText("");
            // Set Listeners
            SetListeners();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(MODULE, "" + TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());

        }
    }

    /**
     * Set Listeners for the control
     */
    public void SetListeners() {
        // The scroll listener feeds mSelectedPosition, and the alphabet strip's item listener
        // starts letter searches.
        LV_BusinessList.setOnItemClickListener(_OnItemClickListener);
        LV_BusinessList.setOnScrollListener(_OnScrollListener);
        LV_Alphabets.
                setOnItemClickListener(_OnAlphaItemClickListener);

        Rad_Grp.setOnCheckedChangeListener(_OnCheckedChangeListener);
        Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
        Btn_Search.setOnClickListener(_OnClickListener);
        Btn_More.setOnClickListener(_OnClickListener);

        Rad_Btn_MyContact.setOnClickListener(_OnClickListener);
        Rad_Btn_MyAccounts.setOnClickListener(_OnClickListener);
        Rad_Btn_AllAccounts.setOnClickListener(_OnClickListener);

    }

    /**
     * Reads the bundle nested in the arguments by a navigation method, restores the mode flags
     * from it, then the paging values and list for that mode; called from onCreate when recreated
     * and from each onStart.
     */
    public void PerformOnStartOperation() {

        TAG = "PerformOnStartOperation";
        Log.d(MODULE, TAG);
        try {
            Args = getArguments();
            Log.d(MODULE, "" + TAG + "Saved Instance State is " + Args);

            if (null != Args) {
                // Recreate the fragment
                mSavedInstanceState = Args.getBundle(ARG_SAVED_STATE);

                if (null != mSavedInstanceState) {
                    // restore the values
                    MainActivity.isMyContactFlag = mSavedInstanceState.getBoolean(ARG_MY_CONTACT);
                    MainActivity.isAllAccountFlag = mSavedInstanceState.getBoolean(ARG_ALL_ACCOUNTS);
                    MainActivity.isMyAccountFlag = mSavedInstanceState.getBoolean(ARG_MY_ACCOUNT);
                    if (MainActivity.isMyContactFlag) {
                        // Position
                        mSelectedPosition = mSavedInstanceState.getInt(ARG_BS_LIST_POSITION);
                        Log.d(MODULE, "" + TAG + " Selected Category Position " +
                                      mSelectedPosition);
                        LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
                        LastRecordNo = mSavedInstanceState.getInt(ARG_LAST_REC_NO);

                        // Contact mode restores the working list; the business modes below fill
                        // Lst_TotalBusiness, and onStart then reads ARG_BS_LIST again into
                        // Lst_Business.
                        Lst_MyContact = mSavedInstanceState.getParcelableArrayList(ARG_BS_LIST);
                    } else if (MainActivity.isAllAccountFlag) {
                        // Position
                        mSelectedPosition = mSavedInstanceState.getInt(ARG_BS_LIST_POSITION);
                        Log.d(MODULE, "" + TAG + " Selected Category Position " +
                                      mSelectedPosition);
                        LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
                        LastRecordNo = mSavedInstanceState.getInt(ARG_LAST_REC_NO);

                        Lst_TotalBusiness = mSavedInstanceState.getParcelableArrayList(ARG_BS_LIST);
                    } else {
                        // Position
                        mSelectedPosition = mSavedInstanceState.getInt(ARG_BS_LIST_POSITION);
                        LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
                        // Only the my-account / default branch restores the category id; the other
                        // modes keep the one read from the arguments.
                        Str_CategoryId = mSavedInstanceState.getString(ARG_CATEGORY_ID);
                        LastRecordNo = mSavedInstanceState.getInt(ARG_LAST_REC_NO);

                        Log.d(MODULE, "" + TAG + " Selected Business List Position " +
                                      mSelectedPosition);
                        Log.d(MODULE, "" + TAG + " Last List Size " + LastListSize);

                        Lst_TotalBusiness = mSavedInstanceState.getParcelableArrayList(ARG_BS_LIST);

                    }
                }
            }
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Builds the single-entry list behind the more popup; the adapter is created once per start
     * and reused by every ShowMoreMenu call.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {

            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            MoreMenuModel mnu = null;
            mnu = new MoreMenuModel("Add Business", R.drawable.addbusiness_nor_640);
            Lst_MoreMenu.add(mnu);
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception ex) {
            Log.d(MODULE, "" + TAG + " Exception Occurs " + ex);
        }
    }

    /**
     * Called from Search with a non-empty term: saves this list's state in Args, then opens the
     * search results for Str_SearchTerm as a simple search with the current Tab_SelectIndex.
     */
    public void GotoSearchBusinessListing() {

        TAG = "GotoSearchBusinessListing";
        Log.d(MODULE, TAG);
        try {
            // save the current instance state value
            mSavedInstanceState = getSavedState();
            // Set Instance State to Arguments
            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
            Log.d(MODULE, "" + TAG + "Saved Instance State is " + Args);
            FRAGMENT_TITLE = "SearchBusinessList";
            FragmentSearchBusinessList _FragSearch = new FragmentSearchBusinessList();
            Bundle data = new Bundle();
            data.putString("B_SearchTerm", Str_SearchTerm);
            data.putBoolean("B_IsAdvancedSearch", false);
            data.putInt("Tab_SelectIndex", Tab_SelectIndex);
            Log.d(MODULE, "" + TAG + " Search Term is " + Str_SearchTerm);
            _FragSearch.setArguments(data);
            FragmentTransaction trans = mManager.beginTransaction();
            trans.replace(R.id.content_frame, _FragSearch, FRAGMENT_TITLE);
            trans.addToBackStack(FRAGMENT_TITLE);
            trans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens global search after hiding the keyboard and nesting the current state in Args, so Back
     * returns to the same list and position.
     */
    public void GotoGlobalSearchFragment() {

        TAG = "GotoGlobalSearchFragment";
        Log.d(MODULE, TAG);
        try {
            // Hide Key Board
            HideKeyBoard();
            // save the current instance state value
            mSavedInstanceState = getSavedState();
            // Set Instance State to Arguments
            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

            FRAGMENT_TITLE = "GlobalSearchFragment";
            FragmentGlobalSearch _Frag = new FragmentGlobalSearch();
            FragmentTransaction trans = mManager.beginTransaction();
            trans.replace(R.id.content_frame, _Frag, FRAGMENT_TITLE);
            trans.addToBackStack(FRAGMENT_TITLE);
            trans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError out) {

        }
    }

    /**
     * Opens one company's detail on top of this list, after saving state, passing its id and
     * whether it came from all-accounts mode.
     */
    public void GotoBusinessDetailFragment(String CompanyId, boolean isAllAccount) {
        TAG = "GotoBusinessDetailFragment";
        Log.d(MODULE, TAG);
        try {
            // Hide Key Board
            HideKeyBoard();
            // save the current instance state value
            mSavedInstanceState = getSavedState();
            // Set Instance State to Arguments
            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

            FRAGMENT_TITLE = "BusinessDetailFragment";
            Bundle args = new Bundle();
            args.putString("B_CompanyId", CompanyId);
            args.putBoolean("isAllAccount", isAllAccount);
            FragmentBusinessDetail _Fragments = new FragmentBusinessDetail();
            _Fragments.setArguments(args);
            FragmentTransaction trans = mManager.beginTransaction();
            trans.replace(R.id.content_frame, _Fragments, FRAGMENT_TITLE);
            trans.addToBackStack(FRAGMENT_TITLE);
            trans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError out) {

        }
    }

    /**
     * Opens a new business list for another category; the checked radio button becomes
     * B_IsMyAccount, which the new instance's onCreate reads into the static flag.
     */
    public void GotoBusinessListing(String CategoryId, String CategoryName) {
        TAG = "GotoBusinessListing";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "BusinessList";
            FragmentBusinessList _Frag = new FragmentBusinessList();
            Bundle data = new Bundle();

            // Only the my-account button gives true; contacts and all accounts both give false, so
            // onCreate treats them both as all-accounts tab 2.
            if (Rad_Grp.getCheckedRadioButtonId() == R.id.radbtnMyAcInBusinessList) {
                data.putBoolean("B_IsMyAccount", true);
            } else {
                data.putBoolean("B_IsMyAccount", false);
            }

            data.putString("B_CategoryId", CategoryId);
            data.putString("B_CategoryName", CategoryName);
            _Frag.setArguments(data);
            FragmentTransaction trans = mManager.beginTransaction();
            trans.replace(R.id.content_frame, _Frag, FRAGMENT_TITLE);
            trans.addToBackStack(FRAGMENT_TITLE);
            trans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError out) {

        }
    }

    /**
     * Opens the category list with the three mode flags and drawer set to false; it reuses the
     * "BusinessList" tag as its transaction and back-stack name.
     */
    public void GotoCatListing(boolean isCon, boolean isAC, boolean isAl) {
        TAG = "GotoCatListing";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "BusinessList";
            FragmentCategoryList _Frag = new FragmentCategoryList();
            Bundle data = new Bundle();
            data.putBoolean("IsMyCon", isCon);
            data.putBoolean("IsMyAcc", isAC);
            data.putBoolean("IsAllAcc", isAl);
            data.putBoolean("drawer", false);
            _Frag.setArguments(data);
            FragmentTransaction trans = mManager.beginTransaction();
            trans.replace(R.id.content_frame, _Frag, FRAGMENT_TITLE);
            trans.addToBackStack(FRAGMENT_TITLE);
            trans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError out) {

        }
    }

    //Go To Detail Of Contact
    protected void GoToContactDetail(MyContactClass _Cont) {
        // Opens the contact screen for one contact, passed whole as a Parcelable, with IsMyContact
        // set to true.
        TAG = "GoToContactDetail";
        Log.d(MODULE, TAG);
        try {
            // Hide Key Board
            HideKeyBoard();
            FRAGMENT_TITLE = "ContactListFragment";
            Bundle data = new Bundle();

            data.putParcelable("B_BusinessObject", _Cont);
            data.putBoolean("IsMyContact", true);

            FragmentContactList bsd = new FragmentContactList();

            bsd.setArguments(data);

            FragmentTransaction trans = mManager.beginTransaction();
            trans.replace(R.id.content_frame, bsd, FRAGMENT_TITLE);
            trans.addToBackStack(FRAGMENT_TITLE);
            trans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError out) {

        }
    }

    /**
     * Opens Add Business after saving this list's state; isAllAccount comes from the static flag
     * at the time of the menu tap.
     */
    public void GotoAddBusinessFragment(boolean isAllAccount) {
        TAG = "GotoAddBusinessFragment";
        Log.d(MODULE, TAG);
        try {
            // Hide Key Board
            HideKeyBoard();
            // save the current instance state value
            mSavedInstanceState = getSavedState();
            // Set Instance State to Arguments
            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
            FRAGMENT_TITLE = "AddBusinessFragment";
            Bundle args = new Bundle();
            args.putBoolean("isAllAccount", isAllAccount);
            FragmentAddBusiness _Fragments = new FragmentAddBusiness();
            _Fragments.setArguments(args);
            FragmentTransaction trans = mManager.beginTransaction();
            trans.replace(R.id.content_frame, _Fragments, FRAGMENT_TITLE);
            trans.addToBackStack(FRAGMENT_TITLE);
            trans.commit();
        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError out) {

        }
    }

    /**
     * Chooses the endpoint from the three mode flags and IsAlphabetService. Str_Url is handed to
     * LoadBusinessList when it is built, so this must run after the flags and IsAlphabetService
     * are set and before each request. Combinations not listed fall to GetMyAccContactBySearch,
     * for example contacts with a letter search. Example: my
     * account with a letter search gives GetMyAccBusinessByAlphabets.
     */
    public void GetCorrectUrl() {
        TAG = "GetCorrectUrl";
        Log.d(MODULE, TAG);
        if (MainActivity.isMyContactFlag && !MainActivity.isMyAccountFlag &&
            !MainActivity.isAllAccountFlag && !IsAlphabetService) {
            Str_Url = AppUtils.G_SITE_URL +
                      "/api/Services/ProspectorService.svc/GetMyAccContactsByUser";
        }
        // Get Business List Only For My Account
        else if (!MainActivity.isMyContactFlag && MainActivity.isMyAccountFlag &&
                 !MainActivity.isAllAccountFlag && !IsAlphabetService) {
            Str_Url = AppUtils.G_SITE_URL +
                      "/api/Services/ProspectorService.svc/GetMyAccBusinessByUser";
        }


        // Get Business List Only For All Account
        else if (!MainActivity.isMyContactFlag && !MainActivity.isMyAccountFlag &&
                 MainActivity.isAllAccountFlag && !IsAlphabetService) {
            Str_Url = AppUtils.G_SITE_URL +
                      "/api/Services/ProspectorService.svc/GetAllAccBusinessDetails";
        }

        // For Handling Alphabets Search Result
        else if (!MainActivity.isMyContactFlag && MainActivity.isMyAccountFlag &&
                 !MainActivity.isAllAccountFlag && IsAlphabetService) {
            Str_Url = AppUtils.G_SITE_URL +
                      "/api/Services/ProspectorService.svc/GetMyAccBusinessByAlphabets";
        } else if (!MainActivity.isMyContactFlag && !MainActivity.isMyAccountFlag &&
                   !MainActivity.isAllAccountFlag && !IsAlphabetService) {
            Str_Url = AppUtils.G_SITE_URL +
                      "/api/Services/ProspectorService.svc/GetAllAccBusinessDetails";
        } else if (!MainActivity.isMyContactFlag && !MainActivity.isMyAccountFlag &&
                   IsAlphabetService) {
            Str_Url = AppUtils.G_SITE_URL +
                      "/api/Services/ProspectorService.svc/GetAllAccBusinessByAlphabets";
        } else {
            Str_Url = AppUtils.G_SITE_URL +
                      "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";
        }


    }

    /**
     * Resets everything a new result needs: new empty adapters, the list detached until the next
     * load, LastRecordNo back to 1 and LastListSize 0. Callers set IsAlphabetService or the search
     * term afterwards.
     */
    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);
        try {
            _AdapterBsList = null;
            _AdapterBsList = new BusinessListAdapter(mActivity);
            _AdapterContList = null;
            _AdapterContList = new MyContactListAdapter(mContext);

            // Detaching the adapter keeps the old rows off screen while a request is running;
            // LoadItems or LoadContactItems attaches the new adapter when rows arrive.
            LV_BusinessList.setAdapter(null);
            LastRecordNo = 1;
            LastListSize = 0;
            // clear() empties the list object itself, so any other field pointing to it, such as
            // Lst_TotalBusiness after onStart, is emptied too before a new list is made.
            Lst_Business.clear();
            Lst_Business = null;
            Lst_Business = new ArrayList<BusinessListClass>();
            Lst_MyContact.clear();
            Lst_MyContact = null;
            Lst_MyContact = new ArrayList<MyContactClass>();
        } catch (Exception e) {
            Log.d(MODULE, "" + TAG + " " + e.getMessage());
        }

    }

    /**
     * Hides the keyboard and trims the search box. Example: "  acme " becomes "acme" and opens the
     * search screen; blank or spaces only shows a toast and stays here.
     */
    public void Search() {
        // Hide Keyboard
        HideKeyBoard();

        Str_SearchTerm = Txt_Search.getText().toString().trim();

        // Check If it is blank else do search
        if (Str_SearchTerm.length() > 0) {
            GotoSearchBusinessListing();
        } else {
            Toast.makeText(mActivity, "Please enter search keyword", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A page of 20 or more means more rows may follow, so the footer is kept; a smaller page means
     * the end was reached. Example: 20 keeps or adds it, 7 removes it.
     */
    public void AddLoadMoreButton(int Size) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);
        // Generates a load more button

        BtnLoadMore.setText("Load More");

        // 20 matches the page size of the offline "limit X,20" queries.
        if (Size >= 20) {
            Log.d(MODULE, "" + TAG + " Items are greater than  >>> " + Size);
            if (LV_BusinessList.getFooterViewsCount() == 0) {
                Log.d(MODULE, "" + TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_BusinessList
                        .getFooterViewsCount());
                LV_BusinessList.addFooterView(BtnLoadMore);

            } else {
                if (LV_BusinessList.getFooterViewsCount() > 0) {
                    Log.d(MODULE, "" + TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + LV_BusinessList.getFooterViewsCount());
                    // When a footer is already present it is removed and added again, so the list
                    // ends with one Load More footer rather than two copies of the button.
                    LV_BusinessList.removeFooterView(BtnLoadMore);
                    LV_BusinessList.addFooterView(BtnLoadMore);
                }
            }
        } else if (Size < 20) {
            // This Block Will Hide The Load More Button
            if (LV_BusinessList.getFooterViewsCount() > 0) {
                Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                              LV_BusinessList.getFooterViewsCount());
                LV_BusinessList.removeFooterView(BtnLoadMore);
            }
        }

        // Set the listLoadMore Button style
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        // Style and click listener are set on every call, whether or not the footer was just
        // added, so the button stays styled and wired after a new page.
        BtnLoadMore.setTextColor(Color.WHITE);
        // Set Button Click listener
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
    }

    /**
     * Decodes the drawable resource into a Bitmap and wraps it in a BitmapDrawable built with this
     * fragment's resources.
     */
    public Drawable GetDrawable(int resource) {
        TAG = "GetDrawable";
        Log.d(MODULE, TAG);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Appends Lst_MyContact to _AdapterContList, grouped by the sections in _ArrObj: a header is
     * added the first time a section has rows, then its rows. The list is then shown, or the empty
     * label if the adapter has no entries.
     */
    public void LoadContactItems() {
        TAG = "LoadContactItems";
        Log.d(MODULE, TAG);
        try {
            for (int i = 0; i < _ArrObj.length; i++) {

                String section = _ArrObj[i].toString();

                // Letter sections take names with that prefix; the final "#" section takes names
                // whose first character is not a letter. Example: "Bob Lee" goes under "B", "9
                // Lives Gym" under "#".
                if (Character.isLetter(section.charAt(0))) {
                    if (null != Lst_MyContact) {
                        ArrayList<MyContactClass>
                                items =
                                GetContactStartsWith(section,
                                                     Lst_MyContact);
                        if (items.size() > 0) {
                            // A later page with more "B" names adds no second "B" header, because
                            // the adapter already holds one from an earlier page.
                            if (false == IsHeaderContactAddedAlready(section)) {
                                // add header
                                _AdapterContList.addSectionHeaderItem(section);
                            }

                            for (int j = 0; j < items.size(); j++) {
                                _AdapterContList.addItem(items.get(j));

                            }

                        }

                    }
                } else {
                    ArrayList<MyContactClass> _NewLst = new ArrayList<MyContactClass>();
                    if (null != Lst_MyContact) {
                        for (int j = 0; j < Lst_MyContact.size(); j++) {
                            char firstChar = Lst_MyContact.get(j).getContactName().charAt(0);
                            if (false == Character.isLetter(firstChar)) {
                                _NewLst.add(Lst_MyContact.get(j));
                            }
                        }
                        if (_NewLst.size() > 0) {
                            if (false == IsHeaderContactAddedAlready(section)) {
                                // add header
                                _AdapterContList.addSectionHeaderItem(section);
                            }
                            for (int j = 0; j < _NewLst.size(); j++) {
                                _AdapterContList.addItem(_NewLst.get(j));

                            }
                        }

                    }

                }
            }

            // The adapter is set again on each page and the list scrolls to mSelectedPosition,
            // which keeps the user near where they were when Load More was tapped.
            if (_AdapterContList.getCount() == 0) {
                lbl_Empty.setVisibility(View.VISIBLE);
                LV_BusinessList.setVisibility(View.GONE);
            } else if (_AdapterContList.getCount() > 0) {
                LV_BusinessList.setAdapter(_AdapterContList);
                Log.d(MODULE,
                      "" + TAG + " Selected Business List Position >>>> " +
                      mSelectedPosition);
                LV_BusinessList.setSelectionFromTop(mSelectedPosition, 0);
                lbl_Empty.setVisibility(View.GONE);
                LV_BusinessList.setVisibility(View.VISIBLE);
            }
        } catch (Exception er) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + er);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Category variant: shows the list as given, without letter headers or paging, and takes the
     * Load More footer off because categories are not paged.
     */
    public void LoadItems(ArrayList<CategoryClass> loadCatLst) {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        try {
            if (null != LV_BusinessList) {

                Lst_Category = loadCatLst;
                _AdapterCatList = new CategoryListAdapter(mActivity, loadCatLst);

                if (_AdapterCatList.getCount() == 0) {
                    lbl_Empty.setVisibility(View.VISIBLE);
                    LV_BusinessList.setVisibility(View.GONE);
                } else if (_AdapterCatList.getCount() > 0) {
                    LV_BusinessList.setAdapter(_AdapterCatList);
                    Log.d(MODULE, "" + TAG + " Selected Search Business List Position " +
                                  ">>>> " + mSelectedPosition);
                    lbl_Empty.setVisibility(View.GONE);
                    LV_BusinessList.setVisibility(View.VISIBLE);
                    LV_BusinessList.removeFooterView(BtnLoadMore);
                }
            }
        } catch (Exception er) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + er);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Business version of LoadContactItems: Lst_Business (the latest page) is appended to
     * _AdapterBsList section by section, headers are added once, then the list or the empty label
     * is shown.
     */
    public void LoadItems() {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        try {


            // _ArrObj is the 26 capital letters followed by "#", so sections appear in that order
            // whatever the row order in the page.
            for (int i = 0; i < _ArrObj.length; i++) {

                String section = _ArrObj[i].toString();

                if (Character.isLetter(section.charAt(0))) {
                    ArrayList<BusinessListClass>
                            items =
                            GetStartsWith(section, Lst_Business);
                    if (items.size() > 0) {
                        if (false == IsHeaderAddedAlready(section)) {
                            // add header
                            _AdapterBsList.addSectionHeaderItem(section);
                        }

                        for (int j = 0; j < items.size(); j++) {
                            _AdapterBsList.addItem(items.get(j));

                        }

                    }
                } else {
                    ArrayList<BusinessListClass> _NewLst = new ArrayList<BusinessListClass>();

                    for (int j = 0; j < Lst_Business.size(); j++) {
                        // Names starting with a digit or symbol fall under "#". Example: "1st
                        // Choice Tiling" is not matched by any letter prefix and is collected
                        // here.
                        char firstChar = Lst_Business.get(j).getCompanyName().charAt(0);
                        if (false == Character.isLetter(firstChar)) {
                            _NewLst.add(Lst_Business.get(j));
                        }
                    }
                    if (_NewLst.size() > 0) {

                        if (false == IsHeaderAddedAlready(section)) {
                            // add header
                            _AdapterBsList.addSectionHeaderItem(section);
                        }
                        for (int j = 0; j < _NewLst.size(); j++) {
                            _AdapterBsList.addItem(_NewLst.get(j));
                        }
                    }

                }
            }

            if (_AdapterBsList.getCount() == 0) {
                lbl_Empty.setVisibility(View.VISIBLE);
                LV_BusinessList.setVisibility(View.GONE);
            } else if (_AdapterBsList.getCount() > 0) {
                // The scroll position applied is the last first-visible row, so after Load More
                // the view stays where the user was and does not jump to the top.
                LV_BusinessList.setAdapter(_AdapterBsList);
                Log.d(MODULE,
                      "" + TAG + " Selected Business List Position >>>> " +
                      mSelectedPosition);
                LV_BusinessList.setSelectionFromTop(mSelectedPosition, 0);
                lbl_Empty.setVisibility(View.GONE);
                LV_BusinessList.setVisibility(View.VISIBLE);
            }
        } catch (Exception er) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + er);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Scans every adapter entry and compares type-1 entries (headers) by toString with the letter;
     * the scan grows with the list and runs up to 27 times per page.
     */
    public boolean IsHeaderAddedAlready(String strHeader) {
        TAG = "IsHeaderAddedAlready";
        Log.d(MODULE, TAG);
        Log.d(MODULE, "" + TAG + " Adapter Size is Now - " + _AdapterBsList.getCount());
        for (int i = 0; i < _AdapterBsList.getCount(); i++) {
            Object Value = _AdapterBsList.getItem(i);
            if (_AdapterBsList.getItemViewType(i) == 1) {
                if (strHeader.equals(Value.toString())) {
                    Log.d(MODULE, "" + TAG + " Header Added");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Contact version of IsHeaderAddedAlready; any exception is logged and counted as no header
     * found.
     */
    public boolean IsHeaderContactAddedAlready(String strHeader) {
        TAG = "IsHeaderContactAddedAlready";
        Log.d(MODULE, TAG);
        try {
            Log.d(MODULE, "" + TAG + " Adapter Size is Now - " + _AdapterContList.getCount());
            for (int i = 0; i < _AdapterContList.getCount(); i++) {
                Object Value = _AdapterContList.getItem(i);
                if (_AdapterContList.getItemViewType(i) == 1) {
                    if (strHeader.equals(Value.toString())) {
                        Log.d(MODULE, "" + TAG + " Header Added");
                        return true;
                    }
                }
            }
        } catch (Exception er) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + er);
        } catch (OutOfMemoryError ex) {

        }
        return false;
    }

    /**
     * Case-insensitive prefix match that keeps the input order. Example: with "a", "Acme" and
     * "apex" are kept and "Bolt" is not.
     */
    public ArrayList<BusinessListClass> GetStartsWith(String str,
                                                      ArrayList<BusinessListClass> lstB) {
        TAG = "GetStartsWith";
        Log.d(MODULE, TAG);
        ArrayList<BusinessListClass> _Lst = new ArrayList<BusinessListClass>();
        for (int i = 0; i < lstB.size(); i++) {
            if (lstB.get(i).getCompanyName().
                    toLowerCase().
                    startsWith(
                            str.toLowerCase())) {
                _Lst.add(lstB.get(i));
            }

        }
        return _Lst;
    }

    /**
     * Contact version of GetStartsWith, matching on getContactName; an exception ends the scan and
     * returns the matches gathered so far.
     */
    public ArrayList<MyContactClass> GetContactStartsWith(String str,
                                                          ArrayList<MyContactClass> lstB) {
        TAG = "GetStartsWith";
        Log.d(MODULE, TAG);
        ArrayList<MyContactClass> _Lst = new ArrayList<MyContactClass>();
        try {
            for (int i = 0; i < lstB.size(); i++) {
                if (lstB.get(i).getContactName().
                        toLowerCase().
                        startsWith(
                                str.toLowerCase())) {
                    _Lst.add(lstB.get(i));
                }

            }
        } catch (Exception er) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + er);
        } catch (OutOfMemoryError ex) {

        }
        return _Lst;
    }

    /**
     * Form Parameters for sending request to server
     */
    public List<Pair<String, String>> FormUrl(int LastRecordNo,
                                              boolean IsAlphabetService) {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        // The capacity of 2 is only a starting size; the list grows to hold up to four pairs.
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {
            if (MainActivity.isMyAccountFlag) {
                params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            }
            params.add(new Pair<String, String>("CategoryId", Str_CategoryId));

            //INCLUDING SEARCH TEXT FOR SEARCHING
            if (IsAlphabetService)
                params.add(new Pair<String, String>("SearchText", Str_SearchTerm));
            params.add(new Pair<String, String>("RecordNumber", Integer.toString(LastRecordNo)));
        } catch (Exception ex) {
            Log.d(MODULE, TAG + "-" + ex.getMessage());
        }

        return params;
    }

    /**
     * Form Parameters for sending request to server
     */
    public List<Pair<String, String>> FormMyContactUrl(int LastRecordNo,
                                                       boolean IsAlphabetService) {
        TAG = "FormMyContactUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        try {

            params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            params.add(new Pair<String, String>("CategoryId", AppUtils.G_CATEGORYID));
            //INCLUDING SEARCH TEXT FOR SEARCHING
            if (IsAlphabetService)
                params.add(new Pair<String, String>("SearchText", Str_SearchTerm));
            params.add(new Pair<String, String>("RecordNumber", Integer.toString(LastRecordNo)));

        } catch (Exception ex) {

            System.out.println("Error Occured At Form Url Registration  - " + ex.
                    getMessage());
        }

        return params;
    }

    /**
     * Hides the soft keyboard using the window token of this fragment's view, so it can only be
     * called while that view exists.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(
                getView().getWindowToken(),
                0);
    }

    /**
     * Flattens the adapter into data rows only, with headers dropped, in display order, covering
     * every page loaded. Example: [A, Acme, Apex, B, Bolt] becomes [Acme, Apex, Bolt]; LoadItems
     * rebuilds the headers on restore.
     */
    public void SetTotalBusinessList() {
        TAG = "SetTotalBusinessList";
        Log.d(MODULE, TAG);
        Lst_TotalBusiness = new ArrayList<BusinessListClass>();
        for (int i = 0; i < _AdapterBsList.getCount(); i++) {
            if (_AdapterBsList.getItemViewType(i) == 0) {
                BusinessListClass _Bs = (BusinessListClass) _AdapterBsList.getItem(i);
                Lst_TotalBusiness.add(_Bs);
            }
        }
    }

    /**
     * Same flattening for categories; it reads _AdapterCatList, which is only set once a category
     * list has been shown.
     */
    public void SetTotalCategoryList() {
        TAG = "SetTotalCategoryList";
        Log.d(MODULE, TAG);
        Lst_TotalCategory = new ArrayList<CategoryClass>();
        for (int i = 0; i < _AdapterCatList.getCount(); i++) {
            if (_AdapterCatList.getItemViewType(i) == 0) {
                CategoryClass _Cat = _AdapterCatList.getItem(i);
                Lst_TotalCategory.add(_Cat);
            }
        }
    }

    /**
     * Same flattening for contacts, giving the list that the state bundles store under ARG_BS_LIST
     * in contact mode.
     */
    public void SetTotalContactList() {
        TAG = "SetTotalContactList";
        Log.d(MODULE, TAG);

        Lst_TotalContacts = new ArrayList<MyContactClass>();

        for (int i = 0; i < _AdapterContList.getCount(); i++) {
            if (_AdapterContList.getItemViewType(i) == 0) {
                MyContactClass _Cont = (MyContactClass) _AdapterContList.getItem(i);
                Lst_TotalContacts.add(_Cont);
            }
        }
    }

    //Pagination Variable
    ArrayList<BusinessListClass> Lst_TotalBusiness;
    /**
     * Filled only by SetTotalCategoryList; the state bundles here store contacts or businesses,
     * not categories.
     */
    ArrayList<CategoryClass>     Lst_TotalCategory;
    ArrayList<MyContactClass>    Lst_TotalContacts;

    /**
     * Only called when the fragment has an options menu; onCreateView passes false to
     * setHasOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return true;
    }

    /**
     * Writes the same keys as getSavedState. Only one mode flag is stored per branch, so a restore
     * turns the other two flags off.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE,
              "" + TAG);
        try {


            if (MainActivity.isMyContactFlag) {
                outState.putInt(ARG_BS_LIST_POSITION, mSelectedPosition);
                outState.putInt(ARG_LAST_LIST_SIZE, LastListSize);
                outState.putInt(ARG_LAST_REC_NO, LastRecordNo);
                outState.putString(ARG_CATEGORY_ID, Str_CategoryId);
                outState.putBoolean(ARG_MY_CONTACT, MainActivity.isMyContactFlag);

                Log.d(MODULE, "" + TAG + " Business List Position Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last List Size Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last Record No Saved " + LastRecordNo);
                Log.d(MODULE, "" + TAG + " Category Id Saved " + Str_CategoryId);

                // The flattened adapter contents are saved, not Lst_MyContact, because
                // Lst_MyContact holds only the last page.
                SetTotalContactList();

                outState.putParcelableArrayList(ARG_BS_LIST,
                                                Lst_TotalContacts);
            } else if (MainActivity.isAllAccountFlag) {
                outState.putInt(ARG_BS_LIST_POSITION, mSelectedPosition);
                outState.putInt(ARG_LAST_LIST_SIZE, LastListSize);
                outState.putInt(ARG_LAST_REC_NO, LastRecordNo);
                outState.putString(ARG_CATEGORY_ID, Str_CategoryId);
                outState.putBoolean(ARG_ALL_ACCOUNTS, MainActivity.isAllAccountFlag);

                Log.d(MODULE, "" + TAG + " Business List Position Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last List Size Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last Record No Saved " + LastRecordNo);
                Log.d(MODULE, "" + TAG + " Category Id Saved " + Str_CategoryId);

                SetTotalBusinessList();

                outState.putParcelableArrayList(ARG_BS_LIST,
                                                Lst_TotalBusiness);
            } else {
                outState.putInt(ARG_BS_LIST_POSITION, mSelectedPosition);
                outState.putInt(ARG_LAST_LIST_SIZE, LastListSize);
                outState.putInt(ARG_LAST_REC_NO, LastRecordNo);
                outState.putString(ARG_CATEGORY_ID, Str_CategoryId);
                outState.putBoolean(ARG_MY_ACCOUNT, MainActivity.isMyAccountFlag);

                Log.d(MODULE, "" + TAG + " Business List Position Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last List Size Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last Record No Saved " + LastRecordNo);
                Log.d(MODULE, "" + TAG + " Category Id Saved " + Str_CategoryId);

                SetTotalBusinessList();

                outState
                        .putParcelableArrayList(ARG_BS_LIST,
                                                Lst_TotalBusiness);
            }

            // Kept so a later onStart of this same instance can read it, unless
            // PerformOnStartOperation has already replaced it with the bundle nested in the
            // arguments.
            mSavedInstanceState = outState;

        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Builds a new bundle like onSaveInstanceState for the navigation methods, which nest it in
     * Args; errors are logged and whatever was written so far is returned.
     */
    public Bundle getSavedState() {
        Bundle outState = new Bundle();

        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        try {


            if (MainActivity.isMyContactFlag) {
                outState.putInt(ARG_BS_LIST_POSITION, mSelectedPosition);
                outState.putInt(ARG_LAST_LIST_SIZE, LastListSize);
                outState.putInt(ARG_LAST_REC_NO, LastRecordNo);
                outState.putString(ARG_CATEGORY_ID, Str_CategoryId);
                outState.putBoolean(ARG_MY_CONTACT, MainActivity.isMyContactFlag);

                Log.d(MODULE, "" + TAG + " Business List Position Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last List Size Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last Record No Saved " + LastRecordNo);
                Log.d(MODULE, "" + TAG + " Category Id Saved " + Str_CategoryId);

                SetTotalContactList();

                outState.putParcelableArrayList(ARG_BS_LIST, Lst_TotalContacts);
            } else if (MainActivity.isAllAccountFlag) {
                outState.putInt(ARG_BS_LIST_POSITION, mSelectedPosition);
                outState.putInt(ARG_LAST_LIST_SIZE, LastListSize);
                outState.putInt(ARG_LAST_REC_NO, LastRecordNo);
                outState.putString(ARG_CATEGORY_ID, Str_CategoryId);
                outState.putBoolean(ARG_ALL_ACCOUNTS, MainActivity.isAllAccountFlag);

                Log.d(MODULE, "" + TAG + " Business List Position Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last List Size Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last Record No Saved " + LastRecordNo);
                Log.d(MODULE, "" + TAG + " Category Id Saved " + Str_CategoryId);

                SetTotalBusinessList();

                outState.putParcelableArrayList(ARG_BS_LIST, Lst_TotalBusiness);
            } else {
                outState.putInt(ARG_BS_LIST_POSITION, mSelectedPosition);
                outState.putInt(ARG_LAST_LIST_SIZE, LastListSize);
                outState.putInt(ARG_LAST_REC_NO, LastRecordNo);
                outState.putString(ARG_CATEGORY_ID, Str_CategoryId);
                outState.putBoolean(ARG_MY_ACCOUNT, MainActivity.isMyAccountFlag);

                Log.d(MODULE, "" + TAG + " Business List Position Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last List Size Saved " +
                              mSelectedPosition);
                Log.d(MODULE, "" + TAG + " Last Record No Saved " + LastRecordNo);
                Log.d(MODULE, "" + TAG + " Category Id Saved " + Str_CategoryId);

                SetTotalBusinessList();

                outState
                        .putParcelableArrayList(ARG_BS_LIST, Lst_TotalBusiness);
            }

        } catch (Exception ex) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {

        }

        return outState;
    }

    /**
     * Business page result. Only code 1 with IsSuccess advances the paging; the other codes listed
     * either append rows without paging or show a toast.
     */
    @Override
    public void onBusListLoaded(boolean IsSuccess,
                                ArrayList<BusinessListClass> _Result,
                                int responseCode) {
        TAG = "onBusListLoaded";
        Log.d(MODULE, TAG);
        // if Success is true and if it is not a -ve value then perform the operation
        if (IsSuccess && responseCode == 1) {
            Log.d(MODULE, "" + TAG +
                          " Successfully loaded the business list size is - " +
                          _Result.size());
            LastListSize = _Result.size();
            if (null != LV_BusinessList) {
                // Add Load More Button to list
                AddLoadMoreButton(LastListSize);

                // Re assign the list
                Lst_Business = _Result;
                LastRecordNo = LastRecordNo + LastListSize;

                // Set data to adapter
                LoadItems();
                LV_Alphabets.setVisibility(View.VISIBLE);

            }
        } else if (responseCode == 2) {
            Log.d(MODULE, "" + TAG +
                          " Successfully loaded the business list but size is - " +
                          _Result.size());

            Lst_Business = _Result;
            LoadItems();
            // This Block Will Hide The Load More Button

            if (LV_BusinessList.getFooterViewsCount() > 0) {
                Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                              LV_BusinessList.getFooterViewsCount());
                LV_BusinessList.removeFooterView(BtnLoadMore);
            }
            LV_Alphabets.setVisibility(View.VISIBLE);
        } else if (responseCode == 3 || responseCode == 4) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast
                    .LENGTH_SHORT).show();
        } else if (responseCode == 5 || responseCode == 6) {
            Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onBusDetailLoaded(boolean IsSuccess, BusinessListClass _Result,
                                  int responseCode     ) {}

    /**
     * Contact counterpart of onBusListLoaded with the same code handling; exceptions are logged
     * and the list is left as it was.
     */
    @Override
    public void onContListLoaded(boolean IsSuccess,
                                 ArrayList<MyContactClass> _Result,
                                 int responseCode) {
        TAG = "onContListLoaded";
        Log.d(MODULE, TAG);
        try {
            // if Success is true and if it is not a -ve value then perform the operation
            if (IsSuccess && responseCode == 1) {
                Log.d(MODULE, "" + TAG +
                              " Successfully loaded the contact list size is - " +
                              _Result.size());
                LastListSize = _Result.size();
                if (null != LV_BusinessList) {
                    // Add Load More Button to list
                    AddLoadMoreButton(LastListSize);

                    // Re assign the list
                    Lst_MyContact = _Result;
                    LastRecordNo = LastRecordNo + LastListSize;

                    // Set data to adapter
                    LoadContactItems();
                    LV_Alphabets.setVisibility(View.VISIBLE);

                }
            } else if (responseCode == 2) {
                Log.d(MODULE, "" + TAG +
                              " Successfully loaded the contact list but size is - " +
                              _Result.size());

                Lst_MyContact = _Result;
                LoadContactItems();
                // This Block Will Hide The Load More Button

                if (LV_BusinessList.getFooterViewsCount() > 0) {
                    Log.d(MODULE, "" + TAG + " Footer view count >>> " +
                                  LV_BusinessList.getFooterViewsCount());
                    LV_BusinessList.removeFooterView(BtnLoadMore);
                }
                LV_Alphabets.setVisibility(View.VISIBLE);
            } else if (responseCode == 3 || responseCode == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast
                        .LENGTH_SHORT).show();
            } else if (responseCode == 5 || responseCode == 6) {
                Toast.makeText(mContext, " Sorry,could not load contact list.", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception er) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + er);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Every listed code passes _Result to LoadItems(list), including the network and failure
     * codes, so whatever came back is shown, or the empty label when it is empty.
     */
    @Override
    public void onCatListLoaded(boolean IsSuccess,
                                ArrayList<CategoryClass> _Result,
                                int responseCode) {
        TAG = "onCatListLoaded";
        Log.d(MODULE, TAG);
        try {
            // if Success is true and if it is not a -ve value then perform the operation
            if (IsSuccess && responseCode == 1) {
                Log.d(MODULE, "" + TAG +
                              " Successfully loaded the business list size is - " +
                              _Result.size());
                LoadItems(_Result);

            } else if (responseCode == 2) {
                Log.d(MODULE, "" + TAG +
                              " Successfully loaded the business list but size is - " +
                              _Result.size());
                LoadItems(_Result);
            } else if (responseCode == 3 || responseCode == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast
                        .LENGTH_SHORT).show();
                LoadItems(_Result);
            } else if (responseCode == 5 || responseCode == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT)
                        .show();
                LoadItems(_Result);
            }
        } catch (Exception er) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + er);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Builds a new focusable popup with a ListView over _AdapterMoreMenu, gives it the width from
     * more_menu_width and a wrapping height, and shows it just below the action bar's more button.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);
        Drawable mnuDraw = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(mnuDraw);

        ListView _ListViewMenu = new ListView(mActivity);
        _ListViewMenu.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        popupWindow.setFocusable(true);


        popupWindow.setContentView(_ListViewMenu);

        _ListViewMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                                               .WRAP_CONTENT,
                                                       LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measures the list before the popup is shown, with both specs UNSPECIFIED.
        _ListViewMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        _ListViewMenu.setOnItemClickListener(_OnMoreItemClickListener);

        int drawablewidth = (int) getResources().getDimension
                                                        (R.dimen.more_menu_width);

        // The width comes from a dimension resource rather than the measured content, so every
        // menu entry has to fit within it.
        popupWindow.setWidth(drawablewidth);

        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        _ListViewMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
    }

}
