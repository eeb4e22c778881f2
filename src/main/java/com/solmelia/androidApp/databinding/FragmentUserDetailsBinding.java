/*
 * Wraps the user-details layout, whose root is a FrameLayout, and holds direct references to its
 * eleven child views so callers avoid repeated id lookups. Callers get an instance from inflate,
 * which builds the view tree from R.layout.fragment_user_details and then delegates to bind. They
 * can also call bind alone when the tree already exists. bind looks up each child by id in a fixed
 * order and fails fast with a NullPointerException naming the first id it cannot find, so a
 * binding returned by bind never holds a null field. The fields are final, so one binding is tied
 * to one view tree for its life.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentUserDetailsBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts the passed root to FrameLayout,
   * so a root of any other type fails with ClassCastException once all child lookups have
   * succeeded.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextInputLayout age;

  @NonNull
  public final AppCompatAutoCompleteTextView ageEditText;

  @NonNull
  public final TextView ageHeader;

  @NonNull
  public final RadioGroup genderRadioGroup;

  @NonNull
  public final TextView genderSelectionError;

  @NonNull
  public final Button goToAppButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final RadioButton men;

  @NonNull
  public final TextView radioHeader;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final RadioButton women;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees each
   * argument was actually found.
   */
  public FragmentUserDetailsBinding(@NonNull FrameLayout rootView, @NonNull TextInputLayout age,
      @NonNull AppCompatAutoCompleteTextView ageEditText, @NonNull TextView ageHeader,
      @NonNull RadioGroup genderRadioGroup, @NonNull TextView genderSelectionError,
      @NonNull Button goToAppButton, @NonNull TextView header, @NonNull RadioButton men,
      @NonNull TextView radioHeader, @NonNull ImageView topIcon, @NonNull RadioButton women) {
    this.rootView = rootView;
    this.age = age;
    this.ageEditText = ageEditText;
    this.ageHeader = ageHeader;
    this.genderRadioGroup = genderRadioGroup;
    this.genderSelectionError = genderSelectionError;
    this.goToAppButton = goToAppButton;
    this.header = header;
    this.men = men;
    this.radioHeader = radioHeader;
    this.topIcon = topIcon;
    this.women = women;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is detached and the caller
    // must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root instead of the parent, so bind
    // receives the layout's own root. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
    // Attaching happens by hand here. When attachToParent is true, parent must not be null or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, and id is reassigned before each one, so after a break it holds
    // the id that failed. For example, if age and ageEditText are found but ageHeader is not, the
    // message names ageHeader and the later views are never searched.
    missingId: {
      id = R.id.age;
      TextInputLayout age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.ageEditText;
      AppCompatAutoCompleteTextView ageEditText = ViewBindings.findChildViewById(rootView, id);
      if (ageEditText == null) {
        break missingId;
      }

      id = R.id.ageHeader;
      TextView ageHeader = ViewBindings.findChildViewById(rootView, id);
      if (ageHeader == null) {
        break missingId;
      }

      id = R.id.genderRadioGroup;
      RadioGroup genderRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderRadioGroup == null) {
        break missingId;
      }

      id = R.id.genderSelectionError;
      TextView genderSelectionError = ViewBindings.findChildViewById(rootView, id);
      if (genderSelectionError == null) {
        break missingId;
      }

      id = R.id.goToAppButton;
      Button goToAppButton = ViewBindings.findChildViewById(rootView, id);
      if (goToAppButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.men;
      RadioButton men = ViewBindings.findChildViewById(rootView, id);
      if (men == null) {
        break missingId;
      }

      id = R.id.radioHeader;
      TextView radioHeader = ViewBindings.findChildViewById(rootView, id);
      if (radioHeader == null) {
        break missingId;
      }

      id = R.id.topIcon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.women;
      RadioButton women = ViewBindings.findChildViewById(rootView, id);
      if (women == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view; the cast assumes the layout root is
      // a FrameLayout.
      return new FragmentUserDetailsBinding((FrameLayout) rootView, age, ageEditText, ageHeader,
          genderRadioGroup, genderSelectionError, goToAppButton, header, men, radioHeader, topIcon,
          women);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
