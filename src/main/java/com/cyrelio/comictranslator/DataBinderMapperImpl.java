/*
 * Maps this module's 22 layout resources to their generated binding classes for the data binding
 * library. A layout resource id is first turned into a small internal code through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that code, checks the root view's tag
 * against the layout's expected tag string, and builds the matching binding. getLayoutId goes the
 * other way, from a tag string to a resource id through InnerLayoutIdLookup, and
 * convertBrIdToString turns a binding variable id into its name through InnerBrLookup. All tables
 * are static, filled in static initializers, and only read afterwards by the methods here.
 * collectDependencies hands the library one further mapper from its baseAdapters package.
 */
package com.cyrelio.comictranslator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.databinding.ActivityAboutUsBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityCancelAccountBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityChangeEmailBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityChangePasswordBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityChangePhoneNumBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityCheckUpdateBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityForgotPasswordBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityLoginBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityMainBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityOnlineDocumentsBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityRegisterBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivitySourceManagementBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivitySourceSettingsBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityTestFloatButtonBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityTranslationTestBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityTranslatorWebviewBindingImpl;
import com.cyrelio.comictranslator.databinding.ActivityUserManagerBindingImpl;
import com.cyrelio.comictranslator.databinding.FragmentChargeBindingImpl;
import com.cyrelio.comictranslator.databinding.FragmentMineBindingImpl;
import com.cyrelio.comictranslator.databinding.FragmentRechargeBindingImpl;
import com.cyrelio.comictranslator.databinding.FragmentRechargeRecordBindingImpl;
import com.cyrelio.comictranslator.databinding.FragmentTranslateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * For ids and tags it does not know, each lookup method returns 0 or null instead of throwing.
 * Exceptions are reserved for a known layout whose view has no tag or the wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The internal codes run from 1 to 22 and must stay above zero, because a lookup miss returns
     * 0 and 0 is read as "not a layout of this module".
     */
    private static final int LAYOUT_ACTIVITYABOUTUS = 1;

    /**
     * Codes must be distinct, because a duplicate value would make two case labels in
     * getDataBinder equal and the switch would not compile.
     */
    private static final int LAYOUT_ACTIVITYCANCELACCOUNT = 2;

    private static final int LAYOUT_ACTIVITYCHANGEEMAIL = 3;

    private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 4;

    private static final int LAYOUT_ACTIVITYCHANGEPHONENUM = 5;

    private static final int LAYOUT_ACTIVITYCHECKUPDATE = 6;

    private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 7;

    private static final int LAYOUT_ACTIVITYLOGIN = 8;

    private static final int LAYOUT_ACTIVITYMAIN = 9;

    private static final int LAYOUT_ACTIVITYONLINEDOCUMENTS = 10;

    private static final int LAYOUT_ACTIVITYREGISTER = 11;

    private static final int LAYOUT_ACTIVITYSOURCEMANAGEMENT = 12;

    private static final int LAYOUT_ACTIVITYSOURCESETTINGS = 13;

    private static final int LAYOUT_ACTIVITYTESTFLOATBUTTON = 14;

    private static final int LAYOUT_ACTIVITYTRANSLATIONTEST = 15;

    private static final int LAYOUT_ACTIVITYTRANSLATORWEBVIEW = 16;

    private static final int LAYOUT_ACTIVITYUSERMANAGER = 17;

    private static final int LAYOUT_FRAGMENTCHARGE = 18;

    private static final int LAYOUT_FRAGMENTMINE = 19;

    private static final int LAYOUT_FRAGMENTRECHARGE = 20;

    private static final int LAYOUT_FRAGMENTRECHARGERECORD = 21;

    private static final int LAYOUT_FRAGMENTTRANSLATE = 22;

    /**
     * Capacity 22 matches the number of layouts put below; a new layout needs an entry here, a new
     * code, a case in getDataBinder and a key in InnerLayoutIdLookup.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

    static {
        // Each put pairs an R.layout id with its internal code. A layout put here without a
        // matching switch case would pass the > 0 check, fall out of the switch and return null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_cancel_account, LAYOUT_ACTIVITYCANCELACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_change_email, LAYOUT_ACTIVITYCHANGEEMAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_change_phone_num, LAYOUT_ACTIVITYCHANGEPHONENUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_check_update, LAYOUT_ACTIVITYCHECKUPDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_online_documents, LAYOUT_ACTIVITYONLINEDOCUMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_source_management, LAYOUT_ACTIVITYSOURCEMANAGEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_source_settings, LAYOUT_ACTIVITYSOURCESETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_test_float_button, LAYOUT_ACTIVITYTESTFLOATBUTTON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_translation_test, LAYOUT_ACTIVITYTRANSLATIONTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_translator_webview, LAYOUT_ACTIVITYTRANSLATORWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.activity_user_manager, LAYOUT_ACTIVITYUSERMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.fragment_charge, LAYOUT_FRAGMENTCHARGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.fragment_recharge, LAYOUT_FRAGMENTRECHARGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.fragment_recharge_record, LAYOUT_FRAGMENTRECHARGERECORD);
        // This is the last entry, and the table is never written again after this block.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyrelio.comictranslator.R.layout.fragment_translate, LAYOUT_FRAGMENTTRANSLATE);
    }

    /**
     * Builds the binding for a single-root layout by resolving the resource id to a code,
     * requiring the view to carry a tag, and returning a new binding only when that tag equals the
     * expected string. Example: activity_login gives code 8, and a view tagged
     * "layout/activity_login_0" yields an ActivityLoginBindingImpl built on that component and
     * view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.activity_main gives 9, which selects the ActivityMainBindingImpl case
        // below.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read once before the switch, so a missing tag fails the same way for
            // every layout. A null tag is an error here, not a miss, because the id already
            // matched one of this module's layouts.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares with equals on the raw Object tag, so a tag of any non-String
            // type never matches and ends in that case's IllegalArgumentException.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYABOUTUS: {
                    // The layout/ prefix and the _0 suffix are both part of the expected tag. Any
                    // other string for this layout, including another layout's tag, is rejected
                    // below.
                    if ("layout/activity_about_us_0".equals(tag)) {
                        return new ActivityAboutUsBindingImpl(component, view);
                    }
                    // Throwing here rather than returning null reports a view whose tag disagrees
                    // with the layout id passed in, and the message carries the tag that was seen.
                    throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCANCELACCOUNT: {
                    if ("layout/activity_cancel_account_0".equals(tag)) {
                        return new ActivityCancelAccountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCHANGEEMAIL: {
                    if ("layout/activity_change_email_0".equals(tag)) {
                        return new ActivityChangeEmailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_change_email is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
                    if ("layout/activity_change_password_0".equals(tag)) {
                        return new ActivityChangePasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCHANGEPHONENUM: {
                    if ("layout/activity_change_phone_num_0".equals(tag)) {
                        return new ActivityChangePhoneNumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_change_phone_num is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCHECKUPDATE: {
                    if ("layout/activity_check_update_0".equals(tag)) {
                        return new ActivityCheckUpdateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_check_update is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
                    if ("layout/activity_forgot_password_0".equals(tag)) {
                        return new ActivityForgotPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYONLINEDOCUMENTS: {
                    if ("layout/activity_online_documents_0".equals(tag)) {
                        return new ActivityOnlineDocumentsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_online_documents is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYREGISTER: {
                    if ("layout/activity_register_0".equals(tag)) {
                        return new ActivityRegisterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSOURCEMANAGEMENT: {
                    if ("layout/activity_source_management_0".equals(tag)) {
                        return new ActivitySourceManagementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_source_management is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSOURCESETTINGS: {
                    if ("layout/activity_source_settings_0".equals(tag)) {
                        return new ActivitySourceSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_source_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTESTFLOATBUTTON: {
                    if ("layout/activity_test_float_button_0".equals(tag)) {
                        return new ActivityTestFloatButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_float_button is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTRANSLATIONTEST: {
                    if ("layout/activity_translation_test_0".equals(tag)) {
                        return new ActivityTranslationTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_translation_test is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTRANSLATORWEBVIEW: {
                    if ("layout/activity_translator_webview_0".equals(tag)) {
                        return new ActivityTranslatorWebviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_translator_webview is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYUSERMANAGER: {
                    if ("layout/activity_user_manager_0".equals(tag)) {
                        return new ActivityUserManagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_manager is invalid. Received: " + tag);
                }
                // Fragment layouts follow the same tag rule as the activity layouts; only the
                // tag's name part differs.
                case  LAYOUT_FRAGMENTCHARGE: {
                    if ("layout/fragment_charge_0".equals(tag)) {
                        return new FragmentChargeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_charge is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMINE: {
                    if ("layout/fragment_mine_0".equals(tag)) {
                        return new FragmentMineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECHARGE: {
                    if ("layout/fragment_recharge_0".equals(tag)) {
                        return new FragmentRechargeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recharge is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECHARGERECORD: {
                    if ("layout/fragment_recharge_record_0".equals(tag)) {
                        return new FragmentRechargeRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recharge_record is invalid. Received: " + tag);
                }
                // This is the last case, code 22. The table holds only codes 1 to 22, so no other
                // positive code can reach the switch, which has no default.
                case  LAYOUT_FRAGMENTTRANSLATE: {
                    if ("layout/fragment_translate_0".equals(tag)) {
                        return new FragmentTranslateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_translate is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not one of this module's 22 layouts.
        return null;
    }

    /**
     * Variant for a binding spread over several root views. It returns null for a null or empty
     * array. For a known layout it checks the first view's tag and still returns null, so no
     * binding is built here for any of the 22 layouts.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The empty check comes first so views[0] below cannot throw an index error.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected; the tags of the remaining views are not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse of the layout table: turns a tag such as "layout/fragment_mine_0" into
     * R.layout.fragment_mine. A null tag, or one not among the 22 keys, gives 0, the same miss
     * value getDataBinder tests against.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing happens only after the null check, since unboxing a null Integer would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Only id 0 is registered, so 0 gives "_all" and every other id gives null from
     * SparseArray.get.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Each call returns a new list holding one newly built mapper from the library's baseAdapters
     * package; the initial capacity of 1 matches that single entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Id-to-name table for binding variables, where 0 matches BR._all. As a separate nested class,
     * its table is filled when sKeys is first used, not when the outer class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // This single entry matches the capacity of 1 given above.
            sKeys.put(0, "_all");
        }
    }

    /**
     * Tag-to-resource-id table read by getLayoutId, filled on first use of sKeys like
     * InnerBrLookup. Its keys are the same strings the switch in getDataBinder compares against,
     * so a tag changed in one place must be changed in the other.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Capacity 22 matches the number of tags put below.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

        static {
            // Values are plain R.layout ids, not the internal codes of INTERNAL_LAYOUT_ID_LOOKUP,
            // because getLayoutId must return a resource id.
            sKeys.put("layout/activity_about_us_0", com.cyrelio.comictranslator.R.layout.activity_about_us);
            sKeys.put("layout/activity_cancel_account_0", com.cyrelio.comictranslator.R.layout.activity_cancel_account);
            sKeys.put("layout/activity_change_email_0", com.cyrelio.comictranslator.R.layout.activity_change_email);
            sKeys.put("layout/activity_change_password_0", com.cyrelio.comictranslator.R.layout.activity_change_password);
            sKeys.put("layout/activity_change_phone_num_0", com.cyrelio.comictranslator.R.layout.activity_change_phone_num);
            sKeys.put("layout/activity_check_update_0", com.cyrelio.comictranslator.R.layout.activity_check_update);
            sKeys.put("layout/activity_forgot_password_0", com.cyrelio.comictranslator.R.layout.activity_forgot_password);
            sKeys.put("layout/activity_login_0", com.cyrelio.comictranslator.R.layout.activity_login);
            sKeys.put("layout/activity_main_0", com.cyrelio.comictranslator.R.layout.activity_main);
            sKeys.put("layout/activity_online_documents_0", com.cyrelio.comictranslator.R.layout.activity_online_documents);
            sKeys.put("layout/activity_register_0", com.cyrelio.comictranslator.R.layout.activity_register);
            sKeys.put("layout/activity_source_management_0", com.cyrelio.comictranslator.R.layout.activity_source_management);
            sKeys.put("layout/activity_source_settings_0", com.cyrelio.comictranslator.R.layout.activity_source_settings);
            sKeys.put("layout/activity_test_float_button_0", com.cyrelio.comictranslator.R.layout.activity_test_float_button);
            sKeys.put("layout/activity_translation_test_0", com.cyrelio.comictranslator.R.layout.activity_translation_test);
            sKeys.put("layout/activity_translator_webview_0", com.cyrelio.comictranslator.R.layout.activity_translator_webview);
            sKeys.put("layout/activity_user_manager_0", com.cyrelio.comictranslator.R.layout.activity_user_manager);
            sKeys.put("layout/fragment_charge_0", com.cyrelio.comictranslator.R.layout.fragment_charge);
            sKeys.put("layout/fragment_mine_0", com.cyrelio.comictranslator.R.layout.fragment_mine);
            sKeys.put("layout/fragment_recharge_0", com.cyrelio.comictranslator.R.layout.fragment_recharge);
            sKeys.put("layout/fragment_recharge_record_0", com.cyrelio.comictranslator.R.layout.fragment_recharge_record);
            // This is the last of the 22 keys. A layout added elsewhere without a key here would
            // make getLayoutId return 0 for its tag.
            sKeys.put("layout/fragment_translate_0", com.cyrelio.comictranslator.R.layout.fragment_translate);
        }
    }
}
