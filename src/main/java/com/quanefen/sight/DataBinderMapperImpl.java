/*
 * Resolves a layout resource id plus an inflated root view into the matching generated
 * ViewDataBinding subclass for the data binding runtime. A static SparseIntArray, filled once at
 * class load, turns each of 36 R.layout ids into a small index from 1 to 36. getDataBinder
 * switches on that index, checks that the root view's tag is exactly the expected
 * "layout/<name>_0" string, and constructs the binding. Ids absent from the table yield null, and
 * collectDependencies adds the base adapters mapper so its layouts can be resolved as well. The
 * View[] overload only validates the first view's tag and returns null.
 */
package com.quanefen.sight;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ActivityEorzeaAlarmBinding2;
import app.ui.binding.ActivityEorzeaAlarmSettingBinding;
import app.ui.binding.ActivityHomeBinding;
import app.ui.binding.ActivityHomeStyleSettingBinding;
import app.ui.binding.ActivityWidgetConfigureBinding;
import app.ui.binding.CommonItemIconBinding;
import app.ui.binding.DialogMinutePickerBinding;
import app.ui.binding.DrawerHomeBinding;
import app.ui.binding.DrawerHomeInnerBinding;
import app.ui.binding.EditHomeMenuBinding;
import app.ui.binding.EmbeddedWebViewBinding;
import app.ui.binding.FragmentCharacterDetailBinding;
import app.ui.binding.FragmentCharacterInfoBinding;
import app.ui.binding.FragmentCharacterWebViewBinding;
import app.ui.binding.FragmentEorzeaAlarmExportBinding;
import app.ui.binding.FragmentEorzeaAlarmImportBinding;
import app.ui.binding.FragmentHomeMenuSelectionBinding;
import app.ui.binding.FragmentLodestoneNewsBinding;
import app.ui.binding.FragmentWidgetLayoutPreviewBinding;
import app.ui.binding.HomeButtonDeleteBinding2;
import app.ui.binding.HomeClockBinding2;
import app.ui.binding.HomeEditSelectionHeaderBinding;
import app.ui.binding.HomeEorzeaAlarmBinding;
import app.ui.binding.HomeWidgetBinding;
import app.ui.binding.HomeMenuButtonBinding2;
import app.ui.binding.IconButtonBinding;
import app.ui.binding.IconTextBinding;
import app.ui.binding.RowEorzeaAlarmBaseTimeFilterBinding;
import app.ui.binding.RowEorzeaAlarmBinding;
import app.ui.binding.RowEorzeaAlarmCategoryFilterBinding;
import app.ui.binding.RowHomeBackgroundCategoryBinding;
import app.ui.binding.RowHomeBackgroundImageBinding;
import app.ui.binding.RowLodestoneBannerBinding;
import app.ui.binding.SpinnerDropdownItemWithLeftButtonAlertBinding;
import app.ui.binding.SpinnerSelectedItemWithAlertBinding;
import app.ui.binding.SortListBinding;

/**
 * Holds no instance fields. All state is the static lookup table, which the code here writes only
 * in the static initializer and reads afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indices run from 1 to 36 without gaps, one per case in getDataBinder. 0 stays unused
   * because SparseIntArray.get returns 0 for a missing key. A new constant must be positive and
   * unique, and it needs both a put line and a switch case.
   */
  private static final int LAYOUT_ACTIVITYEDITHOMEMENU = 1;

  private static final int LAYOUT_ACTIVITYEORZEAALARM = 2;

  private static final int LAYOUT_ACTIVITYEORZEAALARMSETTING = 3;

  private static final int LAYOUT_ACTIVITYHOME = 4;

  private static final int LAYOUT_ACTIVITYHOMESTYLESETTING = 5;

  private static final int LAYOUT_ACTIVITYWIDGETCONFIGURE = 6;

  private static final int LAYOUT_COMMONEMBEDDEDWEBVIEW = 7;

  private static final int LAYOUT_COMMONITEMICON = 8;

  private static final int LAYOUT_DIALOG215 = 9;

  private static final int LAYOUT_DIALOG216 = 10;

  private static final int LAYOUT_DIALOGMINUTEPICKER = 11;

  private static final int LAYOUT_DRAWERHOME = 12;

  private static final int LAYOUT_DRAWERHOMEINNER = 13;

  private static final int LAYOUT_FRAGMENTBACKGROUNDSELECTION = 14;

  private static final int LAYOUT_FRAGMENTCHARACTERDETAIL = 15;

  private static final int LAYOUT_FRAGMENTCHARACTERINFO = 16;

  private static final int LAYOUT_FRAGMENTCHARACTERWEBVIEW = 17;

  private static final int LAYOUT_FRAGMENTEORZEAALARMEXPORT = 18;

  private static final int LAYOUT_FRAGMENTEORZEAALARMIMPORT = 19;

  private static final int LAYOUT_FRAGMENTHOMEMENUSELECTION = 20;

  private static final int LAYOUT_FRAGMENTLODESTONENEWS = 21;

  private static final int LAYOUT_FRAGMENTWIDGETLAYOUTPREVIEW = 22;

  private static final int LAYOUT_HOMEBUTTONDELETE = 23;

  private static final int LAYOUT_HOMECLOCK = 24;

  private static final int LAYOUT_HOMEEDITSELECTIONHEADER = 25;

  private static final int LAYOUT_HOMEEORZEAALARM = 26;

  private static final int LAYOUT_HOMELAYOUTSPACER = 27;

  private static final int LAYOUT_HOMEMENUBUTTON = 28;

  private static final int LAYOUT_ROWEORZEAALARM = 29;

  private static final int LAYOUT_ROWEORZEAALARMBASETIMEFILTER = 30;

  private static final int LAYOUT_ROWEORZEAALARMCATEGORYFILTER = 31;

  private static final int LAYOUT_ROWHOMEBACKGROUNDCATEGORY = 32;

  private static final int LAYOUT_ROWHOMEBACKGROUNDIMAGE = 33;

  private static final int LAYOUT_ROWLODESTONEBANNER = 34;

  private static final int LAYOUT_SPINNERDROPDOWNITEMWITHLEFTBUTTONALERT = 35;

  /**
   * Last index. The lookup table's initial capacity of 36 equals this count, so adding a layout
   * past it makes the array grow rather than fail.
   */
  private static final int LAYOUT_SPINNERSELECTEDITEMWITHALERT = 36;

  // Maps layout resource ids to the internal layout indices used below
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Each put maps a generated R.layout id to its index. If two puts used the same resource id,
    // the later would overwrite the earlier. A layout left out here is never matched, so
    // getDataBinder returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_home_menu, LAYOUT_ACTIVITYEDITHOMEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eorzea_alarm, LAYOUT_ACTIVITYEORZEAALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eorzea_alarm_setting, LAYOUT_ACTIVITYEORZEAALARMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_style_setting, LAYOUT_ACTIVITYHOMESTYLESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_widget_configure, LAYOUT_ACTIVITYWIDGETCONFIGURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_embedded_web_view, LAYOUT_COMMONEMBEDDEDWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_item_icon, LAYOUT_COMMONITEMICON);
    // dialog215 and dialog216 are layout names as they stand. Their indices 9 and 10 lead to
    // IconTextBinding and IconButtonBinding respectively.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog215, LAYOUT_DIALOG215);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog216, LAYOUT_DIALOG216);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_minute_picker, LAYOUT_DIALOGMINUTEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_home, LAYOUT_DRAWERHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_home_inner, LAYOUT_DRAWERHOMEINNER);
    // fragment_background_selection takes index 14, whose case builds SortListBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_background_selection, LAYOUT_FRAGMENTBACKGROUNDSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_character_detail, LAYOUT_FRAGMENTCHARACTERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_character_info, LAYOUT_FRAGMENTCHARACTERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_character_web_view, LAYOUT_FRAGMENTCHARACTERWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eorzea_alarm_export, LAYOUT_FRAGMENTEORZEAALARMEXPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eorzea_alarm_import, LAYOUT_FRAGMENTEORZEAALARMIMPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_menu_selection, LAYOUT_FRAGMENTHOMEMENUSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lodestone_news, LAYOUT_FRAGMENTLODESTONENEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_widget_layout_preview, LAYOUT_FRAGMENTWIDGETLAYOUTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_button_delete, LAYOUT_HOMEBUTTONDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_clock, LAYOUT_HOMECLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_edit_selection_header, LAYOUT_HOMEEDITSELECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_eorzea_alarm, LAYOUT_HOMEEORZEAALARM);
    // home_layout_spacer takes index 27, whose case builds HomeWidgetBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_layout_spacer, LAYOUT_HOMELAYOUTSPACER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_menu_button, LAYOUT_HOMEMENUBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_eorzea_alarm, LAYOUT_ROWEORZEAALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_eorzea_alarm_base_time_filter, LAYOUT_ROWEORZEAALARMBASETIMEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_eorzea_alarm_category_filter, LAYOUT_ROWEORZEAALARMCATEGORYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_home_background_category, LAYOUT_ROWHOMEBACKGROUNDCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_home_background_image, LAYOUT_ROWHOMEBACKGROUNDIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_lodestone_banner, LAYOUT_ROWLODESTONEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_dropdown_item_with_left_button_alert, LAYOUT_SPINNERDROPDOWNITEMWITHLEFTBUTTONALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_selected_item_with_alert, LAYOUT_SPINNERSELECTEDITEMWITHALERT);
  }

  /**
   * Returns a fresh one-element list on each call, holding the base adapters mapper, so ids this
   * class does not know can be resolved by that library's own mapper instead. The capacity 1
   * matches the single add.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance is created on every call rather than reused.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Works in two stages: the layout id is translated through the lookup table, then the root
   * view's tag must equal the string the layout was compiled with. Example: R.layout.home_clock
   * gives 24, the tag "layout/home_clock_0" matches, and a new HomeClockBinding2 over the view is
   * returned. With tag "layout/home_clock_1" the same call throws IllegalArgumentException. An
   * unknown id gives 0, and null comes back without the view being touched.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup is a binary search over SparseIntArray's sorted keys, not a hash, so its cost
    // grows with the log of the 36 entries.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 means the id is not in the table, so the tag is never read and the method falls through to
    // return null.
    if(localizedLayoutId > 0) {
      // The tag is fetched only after the id is known, so an untagged view passed with a foreign
      // layout id still yields null instead of an exception.
      final Object tag = view.getTag();
      // Any known layout needs a tag. A root view with none throws RuntimeException here, before
      // the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch: every value the table can return, 1 to 36, has a case. Each
      // case either returns a binding or throws, so control reaches the final return only for ids
      // outside the table.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITHOMEMENU: {
          // equals is called on the string literal, so the comparison works for any tag object. A
          // non-String tag never matches and ends in the exception below.
          if ("layout/activity_edit_home_menu_0".equals(tag)) {
            // The binding class name differs from the layout name, so code casting the result for
            // activity_edit_home_menu must expect EditHomeMenuBinding.
            return new EditHomeMenuBinding(component, view);
          }
          // The message names the expected layout and includes the tag actually found, which is
          // the quickest way to spot a view inflated from another layout.
          throw new IllegalArgumentException("The tag for activity_edit_home_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEORZEAALARM: {
          if ("layout/activity_eorzea_alarm_0".equals(tag)) {
            // The returned type carries a 2 suffix, ActivityEorzeaAlarmBinding2, as do the
            // bindings for home_button_delete, home_clock and home_menu_button.
            return new ActivityEorzeaAlarmBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_eorzea_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEORZEAALARMSETTING: {
          if ("layout/activity_eorzea_alarm_setting_0".equals(tag)) {
            return new ActivityEorzeaAlarmSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_eorzea_alarm_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMESTYLESETTING: {
          if ("layout/activity_home_style_setting_0".equals(tag)) {
            return new ActivityHomeStyleSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_style_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIDGETCONFIGURE: {
          if ("layout/activity_widget_configure_0".equals(tag)) {
            return new ActivityWidgetConfigureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_widget_configure is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONEMBEDDEDWEBVIEW: {
          if ("layout/common_embedded_web_view_0".equals(tag)) {
            // common_embedded_web_view is served by EmbeddedWebViewBinding, without the common
            // prefix.
            return new EmbeddedWebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_embedded_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONITEMICON: {
          if ("layout/common_item_icon_0".equals(tag)) {
            return new CommonItemIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_item_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG215: {
          if ("layout/dialog215_0".equals(tag)) {
            // The layout dialog215 yields IconTextBinding, so a caller must cast to that type
            // rather than to a class named after the layout.
            return new IconTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog215 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG216: {
          if ("layout/dialog216_0".equals(tag)) {
            // Likewise, dialog216 yields IconButtonBinding.
            return new IconButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog216 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMINUTEPICKER: {
          if ("layout/dialog_minute_picker_0".equals(tag)) {
            return new DialogMinutePickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_minute_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERHOME: {
          if ("layout/drawer_home_0".equals(tag)) {
            return new DrawerHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_home is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERHOMEINNER: {
          if ("layout/drawer_home_inner_0".equals(tag)) {
            return new DrawerHomeInnerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_home_inner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBACKGROUNDSELECTION: {
          if ("layout/fragment_background_selection_0".equals(tag)) {
            // fragment_background_selection is bound by SortListBinding, and any cast at the call
            // site has to use that name.
            return new SortListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_background_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHARACTERDETAIL: {
          if ("layout/fragment_character_detail_0".equals(tag)) {
            return new FragmentCharacterDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_character_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHARACTERINFO: {
          if ("layout/fragment_character_info_0".equals(tag)) {
            return new FragmentCharacterInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_character_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHARACTERWEBVIEW: {
          if ("layout/fragment_character_web_view_0".equals(tag)) {
            return new FragmentCharacterWebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_character_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEORZEAALARMEXPORT: {
          if ("layout/fragment_eorzea_alarm_export_0".equals(tag)) {
            return new FragmentEorzeaAlarmExportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eorzea_alarm_export is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEORZEAALARMIMPORT: {
          if ("layout/fragment_eorzea_alarm_import_0".equals(tag)) {
            return new FragmentEorzeaAlarmImportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eorzea_alarm_import is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEMENUSELECTION: {
          if ("layout/fragment_home_menu_selection_0".equals(tag)) {
            return new FragmentHomeMenuSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_menu_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLODESTONENEWS: {
          if ("layout/fragment_lodestone_news_0".equals(tag)) {
            return new FragmentLodestoneNewsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lodestone_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIDGETLAYOUTPREVIEW: {
          if ("layout/fragment_widget_layout_preview_0".equals(tag)) {
            return new FragmentWidgetLayoutPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_widget_layout_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBUTTONDELETE: {
          if ("layout/home_button_delete_0".equals(tag)) {
            return new HomeButtonDeleteBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for home_button_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMECLOCK: {
          if ("layout/home_clock_0".equals(tag)) {
            return new HomeClockBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for home_clock is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEDITSELECTIONHEADER: {
          if ("layout/home_edit_selection_header_0".equals(tag)) {
            return new HomeEditSelectionHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_edit_selection_header is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEORZEAALARM: {
          if ("layout/home_eorzea_alarm_0".equals(tag)) {
            return new HomeEorzeaAlarmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_eorzea_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMELAYOUTSPACER: {
          if ("layout/home_layout_spacer_0".equals(tag)) {
            // home_layout_spacer is bound by HomeWidgetBinding.
            return new HomeWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_layout_spacer is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMENUBUTTON: {
          if ("layout/home_menu_button_0".equals(tag)) {
            return new HomeMenuButtonBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for home_menu_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWEORZEAALARM: {
          if ("layout/row_eorzea_alarm_0".equals(tag)) {
            return new RowEorzeaAlarmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_eorzea_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWEORZEAALARMBASETIMEFILTER: {
          if ("layout/row_eorzea_alarm_base_time_filter_0".equals(tag)) {
            return new RowEorzeaAlarmBaseTimeFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_eorzea_alarm_base_time_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWEORZEAALARMCATEGORYFILTER: {
          if ("layout/row_eorzea_alarm_category_filter_0".equals(tag)) {
            return new RowEorzeaAlarmCategoryFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_eorzea_alarm_category_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWHOMEBACKGROUNDCATEGORY: {
          if ("layout/row_home_background_category_0".equals(tag)) {
            return new RowHomeBackgroundCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_home_background_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWHOMEBACKGROUNDIMAGE: {
          if ("layout/row_home_background_image_0".equals(tag)) {
            return new RowHomeBackgroundImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_home_background_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLODESTONEBANNER: {
          if ("layout/row_lodestone_banner_0".equals(tag)) {
            return new RowLodestoneBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_lodestone_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_SPINNERDROPDOWNITEMWITHLEFTBUTTONALERT: {
          if ("layout/spinner_dropdown_item_with_left_button_alert_0".equals(tag)) {
            return new SpinnerDropdownItemWithLeftButtonAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for spinner_dropdown_item_with_left_button_alert is invalid. Received: " + tag);
        }
        // Last case. Adding a layout means a new constant, a put line and a case block like this
        // one; without all three, getDataBinder returns null or never reaches the new binding.
        case  LAYOUT_SPINNERSELECTEDITEMWITHALERT: {
          if ("layout/spinner_selected_item_with_alert_0".equals(tag)) {
            return new SpinnerSelectedItemWithAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for spinner_selected_item_with_alert is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table. The null result signals that this
    // mapper has no binding for the id, leaving it to other mappers such as the one from
    // collectDependencies.
    return null;
  }

  /**
   * Serves layouts whose root yields several views. An empty array returns null at once. Otherwise
   * the id is translated and, for a known id, only views[0]'s tag is checked, throwing
   * RuntimeException when it is missing. Whatever the id, the method returns null once that check
   * passes, and the other elements are never read.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guarding the length first keeps the views[0] access below from throwing
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload, so the same 36 ids are recognised.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Unlike the single-view case, no tag value is compared here, only its presence.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that passes the checks above ends here.
    return null;
  }
}
