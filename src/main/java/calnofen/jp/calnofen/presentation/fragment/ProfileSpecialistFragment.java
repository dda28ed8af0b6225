/*
 * Shows a specialist's profile through a SalonPresenter attached in onCreate: a career-years
 * spinner and an editable self-introduction, plus read-only name, title, salon name, reservation
 * URL and user id. onActivityCreated starts loadUser. showUser fills the form and, when the
 * profile has a salon id, asks the presenter for the salon; showSalonDetail or onSalonLoadFailed
 * then ends the loading indicator. Each self-introduction edit is revalidated and drives the
 * host's first menu item, and saveProfile sends the text with the career years only while the last
 * check passed. Career years and spinner positions always differ by one, with position 0 standing
 * for one year.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.util.InputValidator;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.model.dto.SalonDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.SalonPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.SalonDetailView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.apache.commons.lang.StringUtils;

public class ProfileSpecialistFragment extends BaseFragment implements SalonDetailView {

  private final static String TAG = ProfileSpecialistFragment.class.getSimpleName();

  /**
   * Returns a fragment with an empty argument Bundle.
   */
  public static ProfileSpecialistFragment newInstance() {
    ProfileSpecialistFragment fragment = new ProfileSpecialistFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  private SalonPresenter presenter;
  /**
   * Holds the last profile passed to showUser.
   */
  private UserCompleteDto profile;

  @Bind(R.id.included_error_view_layout)
  ErrorLayout errorLayout;
  @Bind(R.id.career)
  Spinner mSpinnerCareer;
  @Bind(R.id.et_self_introduction)
  EditText mEtSelfIntroduction;
  @Bind(R.id.input_layout_self_introduction)
  TextInputLayout mInputLayoutSelfIntroduction;
  @Bind(R.id.tv_name)
  TextView mTvName;
  @Bind(R.id.occupation)
  TextView mOccupation;
  @Bind(R.id.salon_name)
  TextView mSalonName;
  @Bind(R.id.reservation_url)
  TextView mReservationUrl;
  @Bind(R.id.user_id)
  TextView mUserId;

  private boolean isIntroductionTouchable = true;
  /**
   * Result of the last length check, starting true so an unedited introduction can be saved.
   */
  private boolean isIntroductionValid = true;
  /**
   * True until the introduction field is clicked; the click sends one analytics event and clears
   * it, and the next text change sets it back.
   */
  private boolean isIntroductionTrackable = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    presenter = new SalonPresenter();
    presenter.attachView(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_specialist, container, false);
    ButterKnife.bind(this, view);

    mEtSelfIntroduction.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Checks the length against the 0 to 500 range on every edit; the stored result gates both
        // the menu item and saveProfile.
        isIntroductionValid = InputValidator.validateLengthRange(
            getActivity(),
            mEtSelfIntroduction,
            mInputLayoutSelfIntroduction,
            getString(R.string.valid_error_self_introduction),
            0, 500, null);
        getBaseActivity().setFirstMenuEnabled(isIntroductionValid());
        isIntroductionTrackable = true;
      }
    });

    mEtSelfIntroduction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isIntroductionTrackable) {
          AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SPECIALIST_PROFILE,
              AnalyticsLogger.EventAction.SPECILALIST_PROFILE_SELF_INTRODUCTION);
          isIntroductionTrackable = false;
        }
      }
    });

    // Fills 50 career entries where position i is labeled i + 1 years, so positions 0 to 49 stand
    // for 1 to 50 years.
    ArrayAdapter<CharSequence> _adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
    _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    for (int i = 0; i < 50; i++) {
      _adapter.add(getString(R.string.profile_specialist_career_year, i + 1));
    }
    mSpinnerCareer.setAdapter(_adapter);

    // Tapping the error layout restarts the load and hides the layout.
    errorLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideLoadingAndReload();
        errorLayout.setVisibility(View.GONE);
      }
    });

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Starts the first load once the activity exists.
    hideLoadingAndReload();
  }

  /**
   * Shows the loading indicator and starts a user load.
   */
  private void hideLoadingAndReload() {
    showLoadingIndicator();
    presenter.loadUser();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the presenter's view link before dropping the presenter.
    presenter.attachView(null);
    presenter = null;
  }

  public void saveProfile() {
    // Skips the save while the last introduction check failed.
    if (isIntroductionValid()) {
      showLoadingDialog(LoadingDialog.ConnectionState.Connecting);
      // The presenter gets years, not positions: position 4 sends "5".
      String experience = Integer.toString(mSpinnerCareer.getSelectedItemPosition() + 1);
      presenter.saveProfile(mEtSelfIntroduction.getText().toString(), experience);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  /**
   * {@link SalonDetailView}
   */

  @Override
  public void showUser(UserCompleteDto profile) {
    this.profile = profile;
    if (this.profile.getSalonStaff() != null) {
      // Turns stored years back into a position, so experience "5" selects position 4; a value
      // that is not an integer makes Integer.parseInt throw NumberFormatException, which is not
      // caught here.
      int experience = Integer.parseInt(this.profile.getSalonStaff().get("experience")) - 1;
      mSpinnerCareer.setSelection(experience);
    }

    String intro = this.profile.getIntroduction();
    // An empty introduction leaves the field untouched, so its text watcher does not run.
    if (!StringUtils.isEmpty(intro)) {
      mEtSelfIntroduction.setText(intro);
    }

    mOccupation.setText(this.profile.getTitle());
    mTvName.setText(this.profile.getNickname());
    if (this.profile.getSalon() != null) {
      mSalonName.setText(this.profile.getSalon().get("name"));
    }
    mUserId.setText(this.profile.getUUId());
    // The salon is requested only with a non-empty salon id; otherwise the loading indicator is
    // hidden here because no salon request is made.
    String salonId = this.profile.getSalon() != null ? this.profile.getSalon().get("id") : null;
    if (salonId != null && !StringUtils.isEmpty(salonId)) {
      presenter.loadSalon(salonId);
    } else {
      hideLoadingIndicator();
    }

    // The selection listener is attached only after the selection set above has been applied
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        // From then on each career selection sends one analytics event.
        mSpinnerCareer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SPECIALIST_PROFILE,
                AnalyticsLogger.EventAction.SPECILALIST_PROFILE_STYLIST_CAREER);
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
    errorLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSalonDetail(SalonDto salonDto) {
    // Ends the loading that showUser left running while the salon loaded.
    hideLoadingIndicator();
    mReservationUrl.setText(salonDto.getReservationUrl());
  }

  @Override
  public void onSalonLoadFailed() {
    // A failed salon load only hides the indicator; the reservation URL keeps its previous text.
    hideLoadingIndicator();
  }

  @Override
  public void showRetry() {
  }

  @Override
  public void showServerError(ServerErrorResponseDto error) {
  }

  @Override
  public void hideError() {
    // Reloads the user, closes the loading dialog and finishes the activity with RESULT_OK before
    // logging the save event.
    presenter.loadUser();
    dismissLoadingDialog();
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SPECIALIST_PROFILE,
        AnalyticsLogger.EventAction.SPECILALIST_PROFILE_SAVE);
  }

  @Override
  public void showServerErrorDialog(ServerErrorResponseDto serverError) {
    // Closes only the loading dialog and shows a registration failure message, leaving the form as
    // entered.
    dismissLoadingDialog();
    ((BaseActivity) getActivity()).showErrorMessageAt(getContext(), getView(), ErrorType.REGISTER_FAILURE);
  }

  @Override
  public void showEmpty() {

  }

  /**
   * Returns the stored result of the last length check, not a fresh validation.
   */
  private boolean isIntroductionValid() {
    return isIntroductionValid;
  }
}
