// Generated-form view binding for res/layout/activity_notify.xml
package com.peltatec.keepclean.bestnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peltatec.keepclean.bestnew.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView iconBack;

  @NonNull
  public final TextView iconMsg;

  @NonNull
  public final View iconRed;

  @NonNull
  public final LinearLayout clEmpty;

  @NonNull
  public final TextView iconStartSetting;

  @NonNull
  public final LinearLayout groupDivider;

  @NonNull
  public final Switch tvSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityNotifyBinding(@NonNull LinearLayout rootView, @NonNull TextView iconBack, @NonNull TextView iconMsg, @NonNull View iconRed, @NonNull LinearLayout clEmpty, @NonNull TextView iconStartSetting, @NonNull LinearLayout groupDivider, @NonNull Switch tvSwitch, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.iconMsg = iconMsg;
    this.iconRed = iconRed;
    this.clEmpty = clEmpty;
    this.iconStartSetting = iconStartSetting;
    this.groupDivider = groupDivider;
    this.tvSwitch = tvSwitch;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iconBack;
      TextView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.iconMsg;
      TextView iconMsg = ViewBindings.findChildViewById(rootView, id);
      if (iconMsg == null) {
        break missingId;
      }

      id = R.id.iconRed;
      View iconRed = ViewBindings.findChildViewById(rootView, id);
      if (iconRed == null) {
        break missingId;
      }

      id = R.id.clEmpty;
      LinearLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.iconStartSetting;
      TextView iconStartSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconStartSetting == null) {
        break missingId;
      }

      id = R.id.groupDivider;
      LinearLayout groupDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupDivider == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      Switch tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityNotifyBinding((LinearLayout) rootView, iconBack, iconMsg, iconRed, clEmpty, iconStartSetting, groupDivider, tvSwitch, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
