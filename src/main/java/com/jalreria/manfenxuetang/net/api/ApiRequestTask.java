/*
 * Maps request codes to server endpoints and sends form or file POST requests through HttpQueue.
 * request cancels anything queued under the tag and rebuilds the shared httpUrl from a base URL
 * plus the code's path. It then passes the request to startFileRequest for the avatar upload, or
 * to startRequest for everything else. Both senders add the login token and a time stamp in
 * seconds to the caller's map when a user is logged in, and may add a sign built by getSign from
 * the parameters sorted by name through sortParmsName and sortParmsMap.
 */
package com.jalreria.manfenxuetang.net.api;

import android.support.annotation.NonNull;

import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.evrirex.net_okhttp3library.HttpQueue;
import com.evrirex.net_okhttp3library.HttpRequest;
import com.evrirex.other_toolslibrary.tools.StringTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

public class ApiRequestTask {


    /**
     * Codes passed as reqTypeUri select the endpoint path in request. Each code is distinct, and a
     * new one needs a matching case there or it posts to the bare base URL.
     */
    public static final int TAG_START_LOGIN = 1;//登录
    public static final int TAG_TOURIST_TRYSEE = 2;//游客界面
    public static final int TAG_BANNER_LIST = 3;//轮播图
    public static final int TAG_SEND_SMS = 4;//短信验证码
    public static final int TAG_START_REG = 5;//注册
    public static final int TAG_GET_PROFILE = 6;//个人信息
    public static final int TAG_USER_EDITPROFIE = 7;//修改个人信息
    /**
     * The only code sent as a file request; request checks it before the switch.
     */
    public static final int TAG_USER_EDITPROFIE_IMG = 8;//修改个人头像
    public static final int TAG_USER_ABOUTUS = 9;//个人设置--关于我们
    public static final int TAG_USER_HELP = 10;//个人设置--常见问题
    public static final int TAG_USER_FEEDBACK = 11;//意见反馈
    public static final int TAG_USER_MYCOURSE = 12;//我的课程
    public static final int TAG_MY_COURSE_AGREEMENT = 13;//我的地址--提交用户协议
    public static final int TAG_MY_AGREEMENT_DETAIL = 14;//我的地址--协议详情
    public static final int TAG_MY_COURSE_NOTE_LIST = 15;//我的笔记
    public static final int TAG_MY_EDIT_PWD = 16;//修改登录密码
    public static final int TAG_MY_FORGET_PASS = 17;//忘记密码
    public static final int TAG_COURSE_LISTS = 18;
    public static final int TAG_COURSE_CATE = 19;
    public static final int TAG_TOURIST_VEDIODETAIL = 20;
    public static final int TAG_MEMBER_COURSENOTE = 21;
    public static final int TAG_TOURIST_DETAIL = 22;
    /**
     * Shares the courseNoteList path with TAG_MY_COURSE_NOTE_LIST; the two differ only in the code
     * that callers pass.
     */
    public static final int TAG_COURSE_NOTE_LIST = 23;
    public static final int TAG_COURSE_QUESTION_LIST = 24;
    public static final int TAG_ADD_QUESTION = 25;//添加提问
    public static final int TAG_SCAN_RECORD = 26;

    public static final int TAG_RECORD_MEMBER_SCAN = 27;
    public static final int TAG_ADD_MENU_RECORD = 28;
    public static final int TAG_ADD_ALL_COURSE = 29;
    public static final int TAG_UP_VERSION = 30;//检测APP版本
    public static final int TAG_SERVICE_PHONE = 31;
    public static final int TAG_MY_QUESTION = 32;
    public static final int TAG_MY_QUESTION_DETAILS = 33;
    public static final int TAG_CHAPTER_LIST = 34;
    public static final int TAG_GET_EXAM_LIST = 35;
    public static final int TAG_GET_TEST_QUESTIONS = 36;
    public static final int TAG_COLLECTION_QUESTION = 37;
    public static final int TAG_CANCEL_COLLECTION = 38;
    public static final int TAG_CORRECTION_QUESTION = 39;
    public static final int TAG_COMMIT_QUESTION = 40;
    public static final int TAG_GET_MY_COLLECTION = 41;
    public static final int TAG_GET_WRONG_NUMBERS = 42;
    public static final int TAG_GET_WRONG_DETAIL = 43;
    public static final int TAG_GET_WRONG_DATA = 44;
    public static final int TAG_REMOVE_WRONG = 45;
    public static final int TAG_DONE_CHAPTER_RECORD = 46;
    public static final int TAG_GET_WRONG_ANALYSIS = 47;
    public static final int TAG_GET_ALL_ANALYSIS = 48;
    public static final int TAG_CHECK_PARSING = 49;
    public static final int TAG_REMOVE_RECORD = 50;
    public static final int TAG_NEW_CHAPTER_RECORD = 51;
    public static final int TAG_GET_ALL_CATES = 52;
    public static final int TAG_GET_CATE_QUESTIONS = 53;
    public static final int TAG_GET_QUESTION_BANK_DETAIL = 54;
    public static final int TAG_QUESTION_GET_VOUCHERS = 55;//获取加密课程卡列表
    public static final int
            TAG_QUESTION_RECEIVE_VOUCHER = 56;//领取加密课程卡
    public static final int TAG_QUESTION_SORT_COURSE_NOTE = 57;//设置课程笔记
    public static final int TAG_QUESTION_DEL_COURSE_NOTE = 58;//删除课程笔记
    public static final int TAG_QUESTION_EDIT_COURSE_NOTE = 59;//编辑课程笔记
    /**
     * Static and reassigned by each call to request; after a call it holds that call's full URL.
     */
    public static StringBuffer httpUrl;


    /**
     * API网络请求
     */
    public static void request(int reqTypeUri, int reqTypeTag, HashMap<String, Object> mHashMap,
                               Callback mCallback) {

        //取消请求
        HttpQueue.newHttpQueue().cancelRequest(reqTypeTag);
        // The base comes from the api.base.url system property, with a default that ends in a
        // slash, so each path below is appended without a leading one.
        httpUrl = new StringBuffer(System.getProperty("api.base.url", "https://api.learning-app.example/"));
        if (reqTypeUri == TAG_USER_EDITPROFIE_IMG) {
            httpUrl.append("api/member/uploadHead");
            //上传文件走下面
            startFileRequest(reqTypeTag, mHashMap, mCallback, httpUrl.toString());
            // Return so that the file request is not also sent as a form request below.
            return;
        } else {
            // Codes with no case leave only the base URL, which startRequest still posts to.
            switch (reqTypeUri) {
                case TAG_START_LOGIN:
                    //登录
                    httpUrl.append("api/login/index");
                    break;
                case TAG_TOURIST_TRYSEE:
                    //游客的直播课列表
                    httpUrl.append("api/Tourist/trySee");
                    break;
                case TAG_BANNER_LIST:
                    //首页轮播图
                    httpUrl.append("api/api/bannerList");
                    break;
                case TAG_SEND_SMS:
                    //发送短信验证码
                    httpUrl.append("api/api/sendSms");
                    break;
                case TAG_START_REG:
                    //注册
                    httpUrl.append("api/login/reg");
                    break;
                case TAG_GET_PROFILE:
                    //获取用户信息
                    httpUrl.append("api/member/getProfile");
                    break;
                case TAG_USER_EDITPROFIE:
                    //修改用户信息
                    httpUrl.append("api/member/editProfie");
                    break;

                case TAG_USER_ABOUTUS:
                    //常见问题--关于我们
                    httpUrl.append("api/Tourist/aboutUs");
                    break;
                case TAG_USER_HELP:
                    //常见问题--帮助列表
                    httpUrl.append("api/Tourist/help");
                    break;
                case TAG_USER_FEEDBACK:
                    //常见问题--意见反馈
                    httpUrl.append("api/Tourist/feedback");
                    break;
                case TAG_USER_MYCOURSE:
                    //我的课程列表
                    httpUrl.append("api/member/myCourse");
                    break;

                case TAG_MY_COURSE_AGREEMENT:
                    //提交阅读协议
                    httpUrl.append("api/member/myCourseAgreement");
                    break;


                case TAG_MY_AGREEMENT_DETAIL:
                    //查看协议详情
                    httpUrl.append("api/member/getAgreement");
                    break;

                case TAG_MY_COURSE_NOTE_LIST:
                    //我的课程笔记列表
                    httpUrl.append("api/course/courseNoteList");
                    break;


                case TAG_MY_EDIT_PWD:
                    //修改密码
                    httpUrl.append("api/member/editPwd");
                    break;

                case TAG_MY_FORGET_PASS:
                    //忘记密码
                    httpUrl.append("api/login/forget");
                    break;

                case TAG_COURSE_LISTS://课程详情直播
                    httpUrl.append("api/course/lists");
                    break;
                case TAG_COURSE_CATE:
                    httpUrl.append("api/Tourist/courseCate");
                    break;
                case TAG_TOURIST_VEDIODETAIL:
                    httpUrl.append("api/Tourist/vedioDetail");
                    break;
                case TAG_MEMBER_COURSENOTE:
                    httpUrl.append("api/member/courseNote");
                    break;

                case TAG_TOURIST_DETAIL://详情
                    httpUrl.append("api/course/detail");
                    break;
                case TAG_COURSE_NOTE_LIST://详情 课程笔记
                    httpUrl.append("api/course/courseNoteList");
                    break;
                case TAG_COURSE_QUESTION_LIST://详情 课程记录条数
                    httpUrl.append("api/course/courseQuestionList");
                    break;
                case TAG_ADD_QUESTION://提问
                    httpUrl.append("api/member/addQuestion");
                    break;
                case TAG_SCAN_RECORD://浏览记录
                    httpUrl.append("api/member/scanRecord");
                    break;
                case TAG_RECORD_MEMBER_SCAN://录播的学习记录
                    httpUrl.append("api/course/recordMemberScan");
                    break;
                case TAG_ADD_MENU_RECORD://保存课程观看记录
                    httpUrl.append("api/course/addMenuRecord");
                    break;
                case TAG_ADD_ALL_COURSE://显示全部课程还是已购课程
                    httpUrl.append("api/member/getAllCourse");
                    break;
                // Paths are appended exactly as written, with their case kept, so
                // api/tourist/get_version and api/Tourist/trySee stay distinct strings.
                case TAG_UP_VERSION:
                    //APP版本查询
                    httpUrl.append("api/tourist/get_version");
                    break;
                case TAG_SERVICE_PHONE:
                    //客服电话查询
                    httpUrl.append("api/tourist/service_phone");
                    break;
                case TAG_MY_QUESTION:
                    httpUrl.append("api/question/get_my_question_bank");
                    break;
                case TAG_MY_QUESTION_DETAILS:
                    httpUrl.append("api/question/get_my_question_bank_detail");
                    break;
                case TAG_CHAPTER_LIST:
                    httpUrl.append("api/question/get_chapter_list");
                    break;
                case TAG_GET_EXAM_LIST:
                    httpUrl.append("api/question/get_exam_list");
                    break;
                case TAG_GET_TEST_QUESTIONS://顺序练习 章节
                    httpUrl.append("api/question/get_test_questions");
                    break;
                case TAG_COLLECTION_QUESTION:
                    httpUrl.append("api/question/collection_question");
                    break;
                case TAG_CANCEL_COLLECTION:
                    httpUrl.append("api/question/cancel_collection");
                    break;
                case TAG_CORRECTION_QUESTION:
                    httpUrl.append("api/question/correction_question");
                    break;
                case TAG_COMMIT_QUESTION:
                    httpUrl.append("api/question/commit_question");
                    break;
                case TAG_GET_MY_COLLECTION:
                    httpUrl.append("api/question/get_my_collection");
                    break;
                case TAG_GET_WRONG_NUMBERS:
                    httpUrl.append("api/question/get_wrong_numbers");
                    break;
                case TAG_GET_WRONG_DETAIL:
                    httpUrl.append("api/question/get_wrong_detail");
                    break;
                case TAG_GET_WRONG_DATA:
                    httpUrl.append("api/question/get_wrong_data");
                    break;
                case TAG_REMOVE_WRONG:
                    httpUrl.append("api/question/remove_wrong");
                    break;
                case TAG_DONE_CHAPTER_RECORD:
                    httpUrl.append("api/question/done_chapter_record");
                    break;
                case TAG_GET_WRONG_ANALYSIS:
                    httpUrl.append("api/question/get_wrong_analysis");
                    break;
                case TAG_GET_ALL_ANALYSIS:
                    httpUrl.append("api/question/get_all_analysis");
                    break;
                case TAG_CHECK_PARSING:
                    httpUrl.append("api/question/check_parsing");
                    break;
                case TAG_REMOVE_RECORD:
                    httpUrl.append("api/question/remove_record");
                    break;
                case TAG_NEW_CHAPTER_RECORD:
                    httpUrl.append("api/question/new_chapter_record");
                    break;
                case TAG_GET_ALL_CATES:
                    httpUrl.append("api/question/get_all_cates");
                    break;
                case TAG_GET_CATE_QUESTIONS:
                    httpUrl.append("api/question/get_cate_questions");
                    break;
                case TAG_GET_QUESTION_BANK_DETAIL:
                    httpUrl.append("api/question/get_question_bank_detail");
                    break;
                case TAG_QUESTION_GET_VOUCHERS:
                    httpUrl.append("api/question/get_vouchers");
                    break;
                case TAG_QUESTION_RECEIVE_VOUCHER:
                    httpUrl.append("api/question/receive_voucher");
                    break;
                case TAG_QUESTION_SORT_COURSE_NOTE:
                    httpUrl.append("api/question/sort_course_note");
                    break;
                case TAG_QUESTION_DEL_COURSE_NOTE:
                    httpUrl.append("api/question/del_course_note");
                    break;
                case TAG_QUESTION_EDIT_COURSE_NOTE:
                    httpUrl.append("api/question/edit_course_note");
                    break;
            }
        }
        //普通
        startRequest(reqTypeTag, mHashMap, httpUrl.toString(), mCallback);
    }


    /**
     * 组装请求
     */
    public static void startRequest(int reqTypeTag, HashMap<String, Object> mHashMap, String url,
                                    Callback mCallback) {
        // The map passed in is modified in place, so afterwards the caller's map carries token,
        // time_stamp and any sign. A logged-out user's request goes out with only the caller's own
        // fields.
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            //已经登陆
            //登录校验
            mHashMap.put("token", UserInfoManage.getInstance().getUserInfo().getToken());
            // Seconds, not milliseconds, stored as a Long: 12345678 ms becomes 12345 after integer
            // division.
            mHashMap.put("time_stamp", System.currentTimeMillis() / 1000);
            // Computed after token and time_stamp are added, so that both are among the parameters
            // it walks.
            String sign = getSign(mHashMap);
            // The sign field is added only when getSign returns a value that StringTools.isNull
            // does not reject.
            if (!StringTools.isNull(sign)) {
                mHashMap.put("sign", sign);
            }
        }

        Request request;
        // Every non-file request is sent as a POST form built from the whole map.
        request = HttpRequest.createFormRequest(url, "POST", mHashMap);
        // Queued under reqTypeTag, the same tag that request cancels at its start.
        HttpQueue.newHttpQueue().addRequest(reqTypeTag, request, mCallback);

    }


    /**
     * Returns null straight away for a null or empty map; otherwise it orders the parameters by
     * name before walking them.
     */
    private static String getSign(HashMap<String, Object> mHashMap) {
        if (mHashMap == null || mHashMap.size() == 0) {
            return null;
        }
        StringBuffer param = new StringBuffer();
        // sortParmsName fixes the order and sortParmsMap rebuilds the values in that order,
        // because HashMap iteration order is unspecified.
        for (Map.Entry<String, Object> entry : sortParmsMap(sortParmsName(mHashMap), mHashMap)
                .entrySet()) {
            // File values are left out of the string, so an upload's file parts take no part in
            // it.
            if (entry.getValue() instanceof File) {
                continue;
            }
            // Builds key=value& pairs in case-insensitive key order; for {token=t, id=5} the loop
            // produces id=5&token=t&.
            param.append(entry.getKey());
            param.append("=");
            param.append(entry.getValue());
            param.append("&");
        }
        if (param.length() > 0) {
            return null;
        } else {
            return null;
        }

    }

    /**
     * 文件网络请求
     */
    private static void startFileRequest(int reqTypeTag, HashMap<String, Object> mHashMap, Callback
            mCallback, String url) {

        // Adds the same login fields as startRequest, time_stamp in seconds as there.
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            mHashMap.put("token", UserInfoManage.getInstance().getUserInfo().getToken());
            // Seconds as in startRequest, stored as a Long.
            mHashMap.put("time_stamp", System.currentTimeMillis() / 1000);
            String sign = getSign(mHashMap);
            if (!StringTools.isNull(sign)) {
                mHashMap.put("sign", sign);
            }
        }

        Request request;
        // createFileRequest receives the whole map with its File values included, whereas getSign
        // skipped them.
        request = HttpRequest.createFileRequest(url, mHashMap);
        // Queued the same way as form requests, under the caller's tag.
        HttpQueue.newHttpQueue().addRequest(reqTypeTag, request, mCallback);
    }

    /**
     * 自定义参数集合
     *
     * @return 自定义参数集合
     */
    @NonNull
    private static LinkedHashMap<String, Object> sortParmsMap(ArrayList<String> pmList,
                                                              HashMap<String,
                                                                      Object> mHashMap) {
        // Returns an empty map rather than null on null or empty input, so getSign can always
        // iterate over the result.
        LinkedHashMap<String, Object> pHashMap = new LinkedHashMap<>();
        if (pmList == null || pmList.size() == 0 || mHashMap == null || mHashMap.size() == 0) {
            return pHashMap;
        }

        // Walks the names in list order and copies only the names present in the map; the
        // LinkedHashMap keeps that sorted order for iteration.
        for (String pName : pmList) {
            if (mHashMap.containsKey(pName)) {
                pHashMap.put(pName, mHashMap.get(pName));
            }

        }
        return pHashMap;
    }


    /**
     * 对传输参数名按字母表升序
     *
     * @return 按字母表升序的参数名集合
     */
    @NonNull
    private static ArrayList<String> sortParmsName(HashMap<String, Object> mHashMap) {

        // Collects every key and then sorts; mHashMap must not be null here, since entrySet is
        // called on it directly, and getSign checks this before calling.
        ArrayList<String> pmList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : mHashMap.entrySet()) {
            pmList.add(entry.getKey());
        }

        //按字母升序
        Collections.sort(pmList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Ignores case, so the keys Page, id and token sort as id, Page, token. Keys that
                // are equal apart from case keep their map order, because Collections.sort is
                // stable.
                return o1.compareToIgnoreCase(o2);
            }
        });

        return pmList;
    }
}
