/*
 * Holds typed references to every control of the source settings screen: two switches, four seek
 * bars, a spinner, three buttons, two value text views and the title bar. Callers get an instance
 * from inflate, which builds R.layout.activity_source_settings, or from bind, which wraps a view
 * already inflated from that layout. Each non-deprecated overload supplies
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated twin that takes the component
 * as an Object. That twin calls ViewDataBinding's inflateInternal or bind with the layout id.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;

public abstract class ActivitySourceSettingsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button clearLogsBtn;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat debugModeSwitch;

  @NonNull
  public final android.widget.SeekBar detectSizeSeek;

  @NonNull
  public final android.widget.SeekBar detectorSeek;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat filterOnomatopoeicWordsSwitch;

  @NonNull
  public final android.widget.SeekBar recognizerSeek;

  @NonNull
  public final android.widget.Button screenOffsetCalibrationBtn;

  /**
   * Text view placed beside the calibration button. This class only stores it and never writes its
   * text.
   */
  @NonNull
  public final android.widget.TextView screenOffsetCalibrationValue;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  @NonNull
  public final android.widget.Spinner uploadImageFormatSpinner;

  @NonNull
  public final android.widget.SeekBar uploadImageQualitySeek;

  /**
   * Separate text view for the upload quality. Nothing in this class copies
   * uploadImageQualitySeek's progress into it.
   */
  @NonNull
  public final android.widget.TextView uploadQualityValueTv;

  @NonNull
  public final android.widget.Button viewLogsBtn;

  /**
   * Parameters come in alphabetical order of field name, and a subclass must pass its casts in
   * that same order. Two SeekBar or Button arguments swapped by mistake would still compile and
   * would bind the wrong control.
   */
  protected ActivitySourceSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button clearLogsBtn,
      androidx.appcompat.widget.SwitchCompat debugModeSwitch,
      android.widget.SeekBar detectSizeSeek,
      android.widget.SeekBar detectorSeek,
      androidx.appcompat.widget.SwitchCompat filterOnomatopoeicWordsSwitch,
      android.widget.SeekBar recognizerSeek,
      android.widget.Button screenOffsetCalibrationBtn,
      android.widget.TextView screenOffsetCalibrationValue,
      com.cyrelio.comictranslator.view.MyTitle title,
      android.widget.Spinner uploadImageFormatSpinner,
      android.widget.SeekBar uploadImageQualitySeek,
      android.widget.TextView uploadQualityValueTv,
      android.widget.Button viewLogsBtn) {
    // _localFieldCount tells ViewDataBinding how many observed fields to track; the subclass in
    // this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clearLogsBtn = clearLogsBtn;
    this.debugModeSwitch = debugModeSwitch;
    this.detectSizeSeek = detectSizeSeek;
    this.detectorSeek = detectorSeek;
    this.filterOnomatopoeicWordsSwitch = filterOnomatopoeicWordsSwitch;
    this.recognizerSeek = recognizerSeek;
    this.screenOffsetCalibrationBtn = screenOffsetCalibrationBtn;
    this.screenOffsetCalibrationValue = screenOffsetCalibrationValue;
    this.title = title;
    this.uploadImageFormatSpinner = uploadImageFormatSpinner;
    this.uploadImageQualitySeek = uploadImageQualitySeek;
    this.uploadQualityValueTv = uploadQualityValueTv;
    this.viewLogsBtn = viewLogsBtn;
  }

  @NonNull
  public static ActivitySourceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySourceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySourceSettingsBinding>inflateInternal(inflater, R.layout.activity_source_settings, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and with attachToRoot false, so the returned root is detached.
   */
  @NonNull
  public static ActivitySourceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySourceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySourceSettingsBinding>inflateInternal(inflater, R.layout.activity_source_settings, null, false, component);
  }

  /**
   * Use only on a view inflated from activity_source_settings; the default component is filled in.
   */
  public static ActivitySourceSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySourceSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySourceSettingsBinding)bind(component, view, R.layout.activity_source_settings);
  }
}

