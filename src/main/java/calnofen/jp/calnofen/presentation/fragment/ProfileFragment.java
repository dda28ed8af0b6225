/*
 * Shows and edits a user's gender, birthday and nickname through a UserRegisterPresenter created
 * and attached in onCreate. onActivityCreated starts the load through hideLoadingAndError. The
 * presenter answers with showUser, which fills the form, or showUserError, which shows an error
 * layout that retries the load when tapped. Each nickname edit is revalidated and decides whether
 * the host activity's first menu item is enabled, and saveProfile sends the form only while
 * canSubmit holds. The birthday lives in three int fields that the date picker, showUser and
 * saveProfile share, with the month kept zero-based as Calendar and DatePicker use it.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.util.InputValidator;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.UserRegisterPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.UserView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.apache.commons.lang.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfileFragment extends BaseFragment implements UserView {

  private final static String TAG = ProfileFragment.class.getSimpleName();
  // Indexed by the position selected in the gender spinner
  private final static String GENDERS[] = {"", "male", "female"};

  /**
   * Returns a fragment with an empty argument Bundle; no values are passed in.
   */
  public static ProfileFragment newInstance() {
    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  private UserRegisterPresenter presenter;

  @Bind(R.id.included_error_view_layout)
  ErrorLayout errorLayout;
  @Bind(R.id.spinner_sex)
  Spinner mSpinnerSex;
  @Bind(R.id.et_birthday)
  EditText mEtBirthday;
  @Bind(R.id.et_nickname)
  EditText mEtNickname;
  @Bind(R.id.input_layout_nickname)
  TextInputLayout mInputLayoutNickname;

  /**
   * True until the nickname field is clicked; the click sends one analytics event and clears it,
   * and the next text change sets it back, so repeated clicks without typing log a single event.
   */
  private boolean isNicknameTrackable = true;
  /**
   * Result of the last nickname length check, starting true so validation does not block an
   * untouched form; canSubmit also requires non-empty text.
   */
  private boolean isNicknameValid = true;

  /**
   * These seed the date picker and build the saved date; birthMonth is zero-based, so the defaults
   * open the picker on 1 January 1980.
   */
  private int birthYear = 1980;
  private int birthMonth = 0;
  private int birthDay = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The presenter is created once per fragment instance, before any view exists, and stays
    // attached until onDestroy.
    presenter = new UserRegisterPresenter();
    presenter.attachView(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile, container, false);
    // Binding has to happen before the listeners below, which dereference the bound fields.
    ButterKnife.bind(this, view);

    mEtBirthday.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDatePicker();
      }
    });

    mEtNickname.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isNicknameTrackable) {
          AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.GENERAL_PROFILE,
              AnalyticsLogger.EventAction.GENERAL_PROFILE_NICKNAME);
          isNicknameTrackable = false;
        }
      }
    });

    mEtNickname.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Revalidates on every edit, with 24 passed as the maximum length; the result feeds
        // canSubmit and so the menu item state.
        isNicknameValid = InputValidator.validateMaxLength(
            getActivity(),
            mEtNickname,
            mInputLayoutNickname,
            getString(R.string.valid_error_nickname),
            24, null);
        ((BaseActivity) getActivity()).setFirstMenuEnabled(canSubmit());
        isNicknameTrackable = true;
      }
    });

    return view;
  }

  private void showDatePicker() {
    int style;

    // Lollipop and later use the app's dialog theme; older versions fall back to the platform Holo
    // dialog theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      style = R.style.DatePickerDialogTheme;
    } else {
      style = android.R.style.Theme_Holo_Dialog;
    }

    // The dialog opens on the last picked or loaded date, so reopening it keeps the previous
    // choice.
    DatePickerDialog dialog = new DatePickerDialog(
        getActivity(),
        style,
        new DatePickerDialog.OnDateSetListener() {

          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            birthYear = year;
            birthMonth = monthOfYear;
            birthDay = dayOfMonth;
            // monthOfYear is zero-based, hence the +1 for display: 7 April 1985 arrives as (1985,
            // 3, 7) and is shown with month 4.
            mEtBirthday.setText(getString(R.string.profile_birthday, year, monthOfYear + 1, dayOfMonth));
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.GENERAL_PROFILE,
                AnalyticsLogger.EventAction.GENERAL_PROFILE_BIRTHDAY);
          }
        },
        birthYear, birthMonth, birthDay);

    dialog.show();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ((BaseActivity) getActivity()).setFirstMenuEnabled(false);
    // Tapping the error layout retries the load.
    errorLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideLoadingAndError();
      }
    });
    // The first load starts as soon as the activity exists; the first menu item stays disabled
    // until a nickname edit makes canSubmit true.
    hideLoadingAndError();
  }

  /**
   * Starts a user load, shows the loading indicator and hides the error layout; showUser or
   * showUserError hides the indicator again.
   */
  private void hideLoadingAndError() {
    presenter.loadUser();
    showLoadingIndicator();
    errorLayout.setVisibility(View.GONE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the presenter's view link with attachView(null) before dropping the presenter.
    presenter.attachView(null);
    presenter = null;
  }

  public void saveProfile() {
    // Does nothing while the nickname is empty or failed validation, so callers need not check
    // first.
    if (canSubmit()) {
      showLoadingDialog(LoadingDialog.ConnectionState.Connecting);

      // An empty birthday field sends an empty string; otherwise the stored parts are formatted as
      // yyyy-MM-dd, so (1985, 3, 7) becomes 1985-04-07.
      String birthday = "";
      if (mEtBirthday.length() > 0) {
        birthday = String.format(Locale.JAPANESE, "%04d-%02d-%02d", birthYear, birthMonth + 1, birthDay);
      }

      // The spinner position indexes GENDERS: position 0 sends an empty gender, 1 sends male and 2
      // sends female.
      presenter.saveProfile(GENDERS[mSpinnerSex.getSelectedItemPosition()], birthday, mEtNickname.getText().toString());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * {@link UserView}
   */

  @Override
  public void showUser(UserCompleteDto profile) {
    hideLoadingIndicator();

    mEtNickname.setText(profile.getNickname());
    // Only male and female move the spinner; an empty or other gender leaves the current
    // selection.
    if (!StringUtils.isEmpty(profile.getGender())) {
      if (profile.getGender().equals("male")) {
        mSpinnerSex.setSelection(1);
      } else if (profile.getGender().equals("female")) {
        mSpinnerSex.setSelection(2);
      }
    }
    if (!StringUtils.isEmpty(profile.getBirthday())) {
      try {
        // Parses the profile's yyyy-MM-dd text into the three birthday fields, so the picker and a
        // later save use the loaded date.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).parse(profile.getBirthday());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        birthYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based like the picker, so birthMonth keeps the same convention.
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DATE);
        mEtBirthday.setText(getString(R.string.profile_birthday,
            birthYear, birthMonth + 1, birthDay));
      } catch (ParseException e) {
        // An unparsable birthday is only logged; the fields keep their earlier values and the text
        // box is left unchanged.
        Logger.logVerbose(TAG, e.getMessage());
      }
    }

    // The selection listener is attached only after the selection set above has been applied
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        // From then on each gender selection sends one analytics event.
        mSpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.GENERAL_PROFILE,
                AnalyticsLogger.EventAction.GENERAL_PROFILE_GENDER);
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }
        });
      }
    }, 100);
  }

  @Override
  public void showUserError() {
    hideLoadingIndicator();
    // The error layout stays visible until it is tapped, which reloads.
    errorLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void showRetry() {

  }

  @Override
  public void showServerError(ServerErrorResponseDto error) {

  }

  @Override
  public void hideError() {
    // Reloads the user, closes the loading dialog and finishes the activity with RESULT_OK, then
    // logs the save event.
    presenter.loadUser();
    dismissLoadingDialog();
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.GENERAL_PROFILE,
       AnalyticsLogger.EventAction.GENERAL_PROFILE_SAVE);
  }

  @Override
  public void showServerErrorDialog(ServerErrorResponseDto serverError) {
    // Only the loading dialog is closed; the form keeps its values, so saveProfile can be tried
    // again.
    dismissLoadingDialog();
    ((BaseActivity) getActivity()).showErrorMessageAt(getContext(), getView(), ErrorType.REGISTER_FAILURE);
  }

  @Override
  public void showEmpty() {

  }

  /**
   * Submission needs both a passing length check and at least one character.
   */
  private boolean canSubmit() {
    return isNicknameValid && mEtNickname.length() > 0;
  }
}
