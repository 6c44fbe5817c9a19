/*
 * Opens the app's screens through static methods; each builds an intent and hands it to the
 * caller's context through startActivity. Most methods first read the login state from
 * UserInfoManage and open their screen only when checkLoginState() returns 1. For any other value
 * they open the login screen through jumpLoginAct instead. A smaller group opens with no check:
 * about, help, plain feedback, login, register, password recovery, main, user agreement, privacy
 * policy, download management and the players. Nothing is stored here, and the login state is read
 * again on every call.
 */
package com.jalreria.manfenxuetang.app.manage;

import android.content.Context;
import android.content.Intent;

import com.jalreria.manfenxuetang.bean.CurriculumBean;
import com.jalreria.manfenxuetang.bean.CurriculumOtherBean;
import com.jalreria.manfenxuetang.bean.MyAgreementBean;
import com.jalreria.manfenxuetang.bean.MyBusinessInfLocal;
import com.jalreria.manfenxuetang.bean.MyNoteBean;
import com.jalreria.manfenxuetang.bean.QuestionInfo;
import com.jalreria.manfenxuetang.ui.activity.DiscountActivity;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerAnalysisActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerCardActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerResultActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.CurriculumActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.ErrorFeedbackActivity;
import com.jalreria.manfenxuetang.ui.activity.home.AgreementInfoActivity;
import com.jalreria.manfenxuetang.ui.activity.home.AskActivity;
import com.jalreria.manfenxuetang.ui.activity.home.CommentActivity;
import com.jalreria.manfenxuetang.ui.activity.home.ItembankErrorLogActivity;
import com.jalreria.manfenxuetang.ui.activity.home.ItembankErrorLogDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.home.ItembankRecordManageActivity;
import com.jalreria.manfenxuetang.ui.activity.home.LocalPlayerActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyAgreementActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyCollectionActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyCurriculumActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyCurriculumListActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyNoteActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyNoteDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.home.PlayerActivity;
import com.jalreria.manfenxuetang.ui.activity.home.PutQuestionsActivity;
import com.jalreria.manfenxuetang.ui.activity.home.QuestionsRecordManageActivity;
import com.jalreria.manfenxuetang.ui.activity.home.VideoDownLoadManageActivity;
import com.jalreria.manfenxuetang.ui.activity.home.WatchRecordActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.ItembankDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.ItembankSubjectChangeActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.MyItembankActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.TestpaperDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.my.AboutActivity;
import com.jalreria.manfenxuetang.ui.activity.my.FeedbackActivity;
import com.jalreria.manfenxuetang.ui.activity.my.ForgetPassActivity;
import com.jalreria.manfenxuetang.ui.activity.my.HelpCenterActivity;
import com.jalreria.manfenxuetang.ui.activity.my.LogInActivity;
import com.jalreria.manfenxuetang.ui.activity.my.ModifyUserInfoActivity;
import com.jalreria.manfenxuetang.ui.activity.my.PrivacyPolicyActivity;
import com.jalreria.manfenxuetang.ui.activity.my.RegisterActivity;
import com.jalreria.manfenxuetang.ui.activity.my.UserAgreementActivity;
import com.jalreria.manfenxuetang.ui.activity.my.UserCenterActivity;

public class PageJumpManage {
    /**
     * When checkLoginState() is 1, MyNoteDetailsActivity builds the intent from the note;
     * otherwise the note is dropped and the login screen opens, so after logging in the user has
     * to open the note again.
     */
    public static void jumpMyNoteDetailsAct(Context mContext, MyNoteBean myNoteBean) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(MyNoteDetailsActivity.getIntent(mContext, myNoteBean));
        else
            jumpLoginAct(mContext);
    }


    /**
     * This method uses the same login gate as the other account screens, and the intent it starts
     * is a bare Intent with no extras.
     */
    public static void jumpUserCenterAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, UserCenterActivity.class));
        else
            jumpLoginAct(mContext);
    }

    /**
     * This screen and the next two open with no login check and no extras, so they can be reached
     * while logged out.
     */
    public static void jumpAboutAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, AboutActivity.class));
    }

    public static void jumpHelpCenterAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, HelpCenterActivity.class));
    }

    public static void jumpFeedbackAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
    }

    /**
     * Every login-gated method in this class falls back here. It only puts the login screen on top
     * of the caller and keeps nothing about the screen that was asked for, so no navigation
     * resumes after login. The intent has no FLAG_ACTIVITY_NEW_TASK, and Android requires that
     * flag when the context is not an Activity.
     */
    public static void jumpLoginAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, LogInActivity.class));
    }

    /**
     * No flags are set, so the back stack is left as it is, and the caller decides whether to
     * finish itself.
     */
    public static void jumpMainAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, MainActivity.class));
    }

    /**
     * The type value goes unchanged to ModifyUserInfoActivity.getIntent, which decides what it
     * selects; this method only applies the login gate.
     */
    public static void jumpModifyUserInfoAct(Context mContext, int type) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(ModifyUserInfoActivity.getIntent(mContext, type));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpMyCurriculumAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, MyCurriculumActivity.class));
        else
            jumpLoginAct(mContext);
    }

    /**
     * classId is passed through as given, null or empty included, because nothing is validated
     * before the login gate.
     */
    public static void jumpMyCurriculumListAct(Context mContext, String classId) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(MyCurriculumListActivity.getIntent(mContext, classId));
        else
            jumpLoginAct(mContext);

    }

    public static void jumpMyAgreementAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, MyAgreementActivity.class));
        else
            jumpLoginAct(mContext);
    }

    /**
     * AgreementInfoActivity builds its own intent from the bean. When the user is logged out the
     * bean is not kept, so the caller must call again after login.
     */
    public static void jumpAgreementInfoAct(Context mContext, MyAgreementBean myAgreementBean) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AgreementInfoActivity.getIntent(mContext, myAgreementBean));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpMyNoteAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, MyNoteActivity.class));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpWatchRecordAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, WatchRecordActivity.class));
        else
            jumpLoginAct(mContext);
    }

    /**
     * CurriculumActivity is gated here, while the player methods below open with no check, so
     * reaching playback directly does not pass through login.
     */
    public static void jumpCurriculumAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, CurriculumActivity.class));
        else
            jumpLoginAct(mContext);
    }

    /**
     * The three jumpPlayerAct overloads skip the login check. They differ only in which
     * PlayerActivity.getIntent overload builds the intent: one from a CurriculumBean, one from a
     * numeric id plus type, one from a CurriculumOtherBean.
     */
    public static void jumpPlayerAct(Context mContext, CurriculumBean curriculumBean) {
        mContext.startActivity(PlayerActivity.getIntent(mContext, curriculumBean));
    }

    public static void jumpPlayerAct(Context mContext, int curriculum_id, int type) {
        mContext.startActivity(PlayerActivity.getIntent(mContext, curriculum_id, type));
    }

    public static void jumpPlayerAct(Context mContext, CurriculumOtherBean curriculumOtherBean) {
        mContext.startActivity(PlayerActivity.getIntent(mContext, curriculumOtherBean));
    }

    /**
     * cmid goes straight to AskActivity.getIntent; a logged-out user is sent to login and the id
     * is lost.
     */
    public static void jumpAskAct(Context mContext, int cmid) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AskActivity.getIntent(mContext, cmid));
        else
            jumpLoginAct(mContext);

    }

    /**
     * The intent comes from CommentActivity.getIntent rather than a bare Intent, so whatever that
     * factory sets up is kept.
     */
    public static void jumpCommentAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(CommentActivity.getIntent(mContext));
        else
            jumpLoginAct(mContext);
    }

    /**
     * Register and password recovery open with no check, so a logged-out user can reach them.
     */
    public static void jumpRegisterAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, RegisterActivity.class));
    }

    public static void jumpForgetPassAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, ForgetPassActivity.class));
    }

    /**
     * Download management and local playback need no login, so these screens can be reached while
     * signed out.
     */
    public static void jumpVideoDownLoadManageAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, VideoDownLoadManageActivity.class));
    }

    /**
     * path, title and the stored download record go unchanged to LocalPlayerActivity.getIntent,
     * and nothing here checks that a file exists at path.
     */
    public static void jumpVideoPlayer(Context mContext, String path, String title, MyBusinessInfLocal myBusinessInfLocal) {
        mContext.startActivity(LocalPlayerActivity.getIntent(mContext, path, title, myBusinessInfLocal));
    }

    /**
     * The user agreement and privacy policy screens open with no login check and no extras.
     */
    public static void jumpUserAgreementAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, UserAgreementActivity.class));
    }

    public static void jumpPrivacyPolicyAct(Context mContext) {
        mContext.startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
    }

    public static void jumpQuestionsRecordManageAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, QuestionsRecordManageActivity.class));
        else
            jumpLoginAct(mContext);

    }

    public static void jumpItembankRecordManageAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, ItembankRecordManageActivity.class));
        else
            jumpLoginAct(mContext);

    }

    /**
     * This method uses the same gate as the other question-bank and record screens, and the intent
     * is a bare Intent with no extras.
     */
    public static void jumpPutQuestionsAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, PutQuestionsActivity.class));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpMyItembankAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, MyItembankActivity.class));
        else
            jumpLoginAct(mContext);
    }

    /**
     * This overload forwards with type 0. For example, jumpItembankDetailsAct(ctx, 12) behaves
     * exactly like jumpItembankDetailsAct(ctx, 12, 0), login gate included.
     */
    public static void jumpItembankDetailsAct(Context mContext, int bankID) {
        jumpItembankDetailsAct(mContext, bankID, 0);
    }

    /**
     * The login check lives only in this overload, so both entry points share one gate.
     */
    public static void jumpItembankDetailsAct(Context mContext, int bankID, int type) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(ItembankDetailsActivity.getIntent(mContext, bankID, type));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpMyCollectionAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, MyCollectionActivity.class));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpItembankErrorLogAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, ItembankErrorLogActivity.class));
        else
            jumpLoginAct(mContext);
    }

    /**
     * bankID is forwarded unchanged to the error log details screen once the login gate passes.
     */
    public static void jumpItembankErrorLogDetailsAct(Context mContext, int bankID) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(ItembankErrorLogDetailsActivity.getIntent(mContext, bankID));
        else
            jumpLoginAct(mContext);
    }

    /**
     * The subject change screen's no-argument getIntent builds the intent here, behind the usual
     * login gate.
     */
    public static void jumpItembankSubjectChangeAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(ItembankSubjectChangeActivity.getIntent(mContext));
        else
            jumpLoginAct(mContext);

    }

    /**
     * chapterType and id reach TestpaperDetailsActivity in that order. The related calls order
     * their arguments differently: jumpAnswerAct takes type, chapterType, id, and
     * jumpAnswerResultAct takes id, chapterType, time.
     */
    public static void jumpTestpaperDetailsAct(Context mContext, int chapterType, int id) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(TestpaperDetailsActivity.getIntent(mContext, chapterType, id));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpAnswerAct(Context mContext, int type, int chapterType, int id) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AnswerActivity.getIntent(mContext, type, chapterType, id));
        else
            jumpLoginAct(mContext);
    }

    /**
     * The QuestionInfo is given to ErrorFeedbackActivity.getIntent; without login it is dropped.
     */
    public static void jumpErrorFeedbackAct(Context mContext, QuestionInfo questionInfo) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(ErrorFeedbackActivity.getIntent(mContext, questionInfo));
        else
            jumpLoginAct(mContext);
    }


    /**
     * This one-argument form passes only pos, while the overload below also forwards type and so
     * selects the other AnswerCardActivity.getIntent overload.
     */
    public static void jumpAnswerCardAct(Context mContext, int pos) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AnswerCardActivity.getIntent(mContext, pos));
        else
            jumpLoginAct(mContext);
    }


    public static void jumpAnswerCardAct(Context mContext, int pos, int type) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AnswerCardActivity.getIntent(mContext, pos, type));
        else
            jumpLoginAct(mContext);
    }

    /**
     * This form sends id, chapterType and a long time value to the three-argument
     * AnswerResultActivity.getIntent.
     */
    public static void jumpAnswerResultAct(Context mContext, int id, int chapterType, long time) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AnswerResultActivity.getIntent(mContext, id, chapterType, time));
        else
            jumpLoginAct(mContext);
    }

    /**
     * detailId is sent with the constant 1, which selects the two-int getIntent overload rather
     * than the id, chapterType, time one. For example, detailId 7 becomes getIntent(ctx, 7, 1).
     */
    public static void jumpAnswerResultAct(Context mContext, int detailId) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AnswerResultActivity.getIntent(mContext, detailId, 1));
        else
            jumpLoginAct(mContext);
    }

    /**
     * This form sends recordId and type, while the four-argument form below sends singleId, type
     * and chapterType to a different AnswerAnalysisActivity.getIntent overload. Neither string id
     * is checked for null or empty here.
     */
    public static void jumpAnswerAnalysisAct(Context mContext, String recordId, int type) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AnswerAnalysisActivity.getIntent(mContext, recordId, type));
        else
            jumpLoginAct(mContext);
    }

    public static void jumpAnswerAnalysisAct(Context mContext, String singleId, int type, int chapterType) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(AnswerAnalysisActivity.getIntent(mContext, singleId, type, chapterType));
        else
            jumpLoginAct(mContext);
    }


    /**
     * The discount screen sits behind the same login gate as the account screens.
     */
    public static void jumpDiscountAct(Context mContext) {
        if (UserInfoManage.getInstance().checkLoginState() == 1)
            mContext.startActivity(new Intent(mContext, DiscountActivity.class));
        else
            jumpLoginAct(mContext);
    }
}
