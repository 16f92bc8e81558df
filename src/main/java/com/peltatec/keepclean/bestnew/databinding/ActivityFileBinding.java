// Generated-form view binding for res/layout/activity_file.xml
package com.peltatec.keepclean.bestnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class ActivityFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backIcon;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView cleanIcon;

  @NonNull
  public final TextView cleanSizeText;

  private ActivityFileBinding(@NonNull LinearLayout rootView, @NonNull TextView backIcon, @NonNull TextView sizeText, @NonNull RecyclerView recyclerView, @NonNull TextView cleanIcon, @NonNull TextView cleanSizeText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.sizeText = sizeText;
    this.recyclerView = recyclerView;
    this.cleanIcon = cleanIcon;
    this.cleanSizeText = cleanSizeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.backIcon;
      TextView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cleanIcon;
      TextView cleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (cleanIcon == null) {
        break missingId;
      }

      id = R.id.cleanSizeText;
      TextView cleanSizeText = ViewBindings.findChildViewById(rootView, id);
      if (cleanSizeText == null) {
        break missingId;
      }

      return new ActivityFileBinding((LinearLayout) rootView, backIcon, sizeText, recyclerView, cleanIcon, cleanSizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
