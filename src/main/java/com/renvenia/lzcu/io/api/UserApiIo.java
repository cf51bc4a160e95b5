/*
 * Exposes the platform's student-facing HTTP endpoints as methods of one lazily created singleton,
 * and each method reports its result asynchronously through an APIRequestCallback. A method clears
 * the paramsMap inherited from BaseApiIO and puts its arguments into it as strings, often together
 * with the student id read from SharedPreUtils at call time. It then passes the map to MainApiIO
 * in one of four ways: a GET, a POST, a POST whose body is the map serialized to JSON by fastjson,
 * or a file upload. In every method but registerId, the raw response text goes to an anonymous
 * adapter, which parses it with fastjson into the entity type of the caller's callback and then
 * relays onSuccess, onError and onComplete; in most of them a null parse result becomes onError
 * with code 252 or 255. Every method writes the same map, so the keys a request carries are
 * exactly those put between its own clear and its own hand-off to MainApiIO.
 */
package com.renvenia.lzcu.io.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvenia.lzcu.entity.BuyResultJson;
import com.renvenia.lzcu.entity.EnterRoomData;
import com.renvenia.lzcu.entity.RoomSignJson;
import com.renvenia.lzcu.entity.SettingData;
import com.renvenia.lzcu.entity.SubCommentData;
import com.renvenia.lzcu.entity.VideoInfoData;
import com.renvenia.lzcu.entity.io.AchievementDetailData;
import com.renvenia.lzcu.entity.io.AllQuestionData;
import com.renvenia.lzcu.entity.io.AnswerData;
import com.renvenia.lzcu.entity.io.BookDetailData;
import com.renvenia.lzcu.entity.io.BookListData;
import com.renvenia.lzcu.entity.io.BookNotListData;
import com.renvenia.lzcu.entity.io.BookRankData;
import com.renvenia.lzcu.entity.io.ChapterVideoData;
import com.renvenia.lzcu.entity.io.ChildChapterData;
import com.renvenia.lzcu.entity.io.CommentListData;
import com.renvenia.lzcu.entity.io.CommitCommentData;
import com.renvenia.lzcu.entity.io.CommitSubCommentData;
import com.renvenia.lzcu.entity.io.CourseAchievementData;
import com.renvenia.lzcu.entity.io.CourseCommentData;
import com.renvenia.lzcu.entity.io.CourseDetailData;
import com.renvenia.lzcu.entity.io.CourseExtraData;
import com.renvenia.lzcu.entity.io.EmailDetailData;
import com.renvenia.lzcu.entity.io.EmailListData;
import com.renvenia.lzcu.entity.io.ExamInfoData;
import com.renvenia.lzcu.entity.io.FavouriteListData;
import com.renvenia.lzcu.entity.io.HomeBannerData;
import com.renvenia.lzcu.entity.io.HotSearchData;
import com.renvenia.lzcu.entity.io.LivingClassData;
import com.renvenia.lzcu.entity.io.MessageListData;
import com.renvenia.lzcu.entity.io.MyAchievementData;
import com.renvenia.lzcu.entity.io.MyBookShelfData;
import com.renvenia.lzcu.entity.io.MyCourseData;
import com.renvenia.lzcu.entity.io.MyTimeTableData;
import com.renvenia.lzcu.entity.io.ParentChapterData;
import com.renvenia.lzcu.entity.io.PostDetailData;
import com.renvenia.lzcu.entity.io.PostListData;
import com.renvenia.lzcu.entity.io.ProjectCommentData;
import com.renvenia.lzcu.entity.io.ProjectDetailData;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.renvenia.lzcu.entity.io.ProjectRankData;
import com.renvenia.lzcu.entity.io.PurchaseRecordData;
import com.renvenia.lzcu.entity.io.QuestionDetailData;
import com.renvenia.lzcu.entity.io.RecommendBookData;
import com.renvenia.lzcu.entity.io.RecommendProjectData;
import com.renvenia.lzcu.entity.io.SearchCourseData;
import com.renvenia.lzcu.entity.io.SearchProjectData;
import com.renvenia.lzcu.entity.io.SearchUserData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.io.SystemSettingData;
import com.renvenia.lzcu.entity.io.TodayTimeTableData;
import com.renvenia.lzcu.entity.io.UploadImageData;
import com.renvenia.lzcu.entity.io.UserInfoData;
import com.renvenia.lzcu.entity.io.UserPostListData;
import com.renvenia.lzcu.entity.live.MyLivingCourse;
import com.renvenia.lzcu.entity.user.UserLoginData;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the paramsMap field from BaseApiIO; each request method below empties and refills that
 * one map rather than building a map of its own.
 */
public class UserApiIo extends BaseApiIO {

    /**
     * Kept volatile so that, under the double-checked locking in getInstance, a thread that reads
     * a non-null reference also sees a fully constructed object; within this class the field is
     * written once and never reset.
     */
    private static volatile UserApiIo instance;

    /**
     * Lazily creates the single instance. The outer null check skips the lock once the instance
     * exists, and the lock on the class object makes concurrent first callers wait. The inner
     * check stops a thread that was waiting from building a second instance after the first caller
     * finished.
     */
    public static UserApiIo getInstance() {
        if (instance == null) {
            synchronized (UserApiIo.class) {
                if (instance == null) {
                    instance = new UserApiIo();
                }
            }
        }
        return instance;
    }

    /**
     * 用户登录
     */
    public void user_login(String username
            , String password
            , String captcha
            , String login_type
            , APIRequestCallback<UserLoginData, Tuple2<Integer, String>> callback) {
        // Empties the shared map first, so that keys left by any earlier request, such as a page
        // or a sid, cannot end up in this JSON body; every request method in the class opens with
        // this same step.
        paramsMap.clear();
        paramsMap.put("username", username);
        // username and login_type are put with no emptiness check, so whatever the caller passes
        // for them, even an empty string, is what the map holds under those keys.
        paramsMap.put("login_type", login_type);

        // Password and captcha are each optional, and TextUtils.isEmpty is true for both null and
        // "". A captcha login can therefore pass null for password and the body simply has no
        // password key, while a password login leaves out captcha the same way.
        if (!TextUtils.isEmpty(password)) {
            paramsMap.put("password", password);
        }
        if (!TextUtils.isEmpty(captcha)) {
            paramsMap.put("captcha", captcha);
        }

        // The map is turned into a JSON object string right here, before postRawRequest is
        // entered, so the request body is fixed from the map's contents at this moment rather than
        // read from the map later.
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/user/login",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // MainApiIO hands back the response as raw text, and fastjson binds it
                        // onto UserLoginData by field name; only a null result counts as a failed
                        // parse in the check below.
                        UserLoginData data = JSONObject.parseObject(res, UserLoginData.class);
                        // A null callback is allowed: the response is still parsed, but the result
                        // goes nowhere and nothing is reported.
                        if (callback != null) {
                            if (data != null) {
                                callback.onSuccess(data);
                            } else {
                                // A null parse result is surfaced as an error with code 252 and a
                                // message asking the user to check the network, so callers handle
                                // it on the same onError path as a transport failure.
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            // Errors raised by MainApiIO pass through with their code and message
                            // untouched; the adapter adds no translation of its own.
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete is relayed on its own, apart from the success and error
                        // branches, so a caller can tie end-of-request work such as hiding a
                        // progress view to this signal.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 进入房间
     */
    public void enterRoom(String room_id, APIRequestCallback<EnterRoomData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The room id is the only field. Like the login call, it goes in a raw JSON body through
        // postRawRequest rather than as a query parameter.
        paramsMap.put("room_id", room_id);
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/room/enter",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // Uses the same parse-then-check adapter as the login call, bound to
                        // EnterRoomData; a null result becomes error 252 with the network message.
                        EnterRoomData data = JSONObject.parseObject(res, EnterRoomData.class);
                        if (callback != null) {
                            if (data != null) {
                                callback.onSuccess(data);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取直播课
     */
    public void getLivingClass(int pageNum
            , int pageSize
            , APIRequestCallback<LivingClassData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Paging is left entirely to the caller. Both numbers are converted with String.valueOf,
        // so page 2 with size 20 goes out as "2" and "20", and no default is applied for zero or
        // negative values.
        paramsMap.put("page", String.valueOf(pageNum));
        paramsMap.put("page_size", String.valueOf(pageSize));

        // A GET: unlike the raw-body methods, this one hands the map object itself to getRequest
        // instead of a serialized string.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/room/broadcast/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // The broadcast list response is bound to LivingClassData, and a null
                        // result is reported below as error 252.
                        LivingClassData classData = JSONObject.parseObject(res, LivingClassData.class);
                        if (callback != null) {
                            if (classData != null) {
                                callback.onSuccess(classData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 发起项目搜索
     */
    public void searchProjectList(String keyWord, int page, APIRequestCallback<SearchProjectData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // keyword is put without an emptiness check, so an empty search text is sent as an empty
        // keyword rather than being left out.
        paramsMap.put("keyword", keyWord);
        paramsMap.put("page", String.valueOf(page));
        // Only keyword and page come from the caller. page_size is pinned at "10" and query_type
        // at "2", so a caller paging through results asks for ten items per request and advances
        // page by one each time.
        paramsMap.put("page_size", "10");
        paramsMap.put("query_type", "2");

        // A query GET against the project list endpoint. The response is bound to
        // SearchProjectData, not to the ProjectListData type that getProjectList uses for the
        // student project list endpoint.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/project/list",
                paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        SearchProjectData projectListData = JSONObject.parseObject(res, SearchProjectData.class);
                        if (callback != null) {
                            if (projectListData != null) {
                                callback.onSuccess(projectListData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 上报学生直播时长
     */
    public void liveAnalysis(String duration
            , int curMsgCount
            , APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // duration is forwarded as the caller's string without parsing or formatting, so its unit
        // and format are whatever the caller produced.
        paramsMap.put("duration", duration);
        // opera_type is fixed at "2" in this method, whereas voiceDown takes its opera_type from
        // the caller.
        paramsMap.put("opera_type", "2");
        // The message count is converted to a string, so 37 becomes "37"; fastjson then writes it
        // into the JSON body as a string value, not as a number.
        paramsMap.put("messages", String.valueOf(curMsgCount));

        // Raw JSON body, like the other room endpoints in this class that go through
        // postRawRequest.
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/room/live/sts",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData data = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (data != null) {
                                callback.onSuccess(data);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 申请连麦
     */
    public void applyVoice(String roomId
            , String liveId
            , APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The student id comes from the user info stored in SharedPreUtils at the moment the
        // request is built. This class keeps no copy of it, so the id always matches whatever user
        // is stored at that time.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("room_id", roomId);
        paramsMap.put("live_id", liveId);

        // The JSON body holds sid, room_id and live_id, and the reply is parsed only into the
        // generic StringData wrapper, with a null result becoming error 252.
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/room/voice/apply",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 结束连麦
     */
    public void voiceDown(String opera_type
            , String roomId
            , String teacherId
            , APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // sid again comes from the stored user info, while the teacher's id is sent under the key
        // teacher_uid exactly as passed.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // Here the caller chooses opera_type, so the same manage endpoint receives different
        // operations depending on that value; this method neither checks nor restricts it.
        paramsMap.put("opera_type", opera_type);
        paramsMap.put("room_id", roomId);
        paramsMap.put("teacher_uid", teacherId);

        // The voice manage endpoint takes a raw JSON body; a null parse of its reply becomes error
        // 252.
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/room/voice/manage",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData data = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (data != null) {
                                callback.onSuccess(data);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * Reports a step of an in-room interactive to the server in a JSON body. The body holds the
     * live id, the interactive id, the mode and the stored student id, and options is added only
     * when the caller gives a non-empty string. The reply is parsed into StringData and relayed
     * like the other room calls, with a null parse becoming error 252.
     */
    public void joinInteractive(String interactiveId
            , String mode
            , String liveId
            , String options
            , APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("live_id", liveId);
        paramsMap.put("interactive_id", interactiveId);
        paramsMap.put("mode", mode);
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // options is optional: null or "" leaves the key out of the body entirely instead of
        // sending an empty value.
        if (!TextUtils.isEmpty(options)) {
            paramsMap.put("options", options);
        }

        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/room/interactive/sts",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData data = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (data != null) {
                                callback.onSuccess(data);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取热搜
     */
    public void getHotSearch(APIRequestCallback<HotSearchData, Tuple2<Integer, String>> callback) {
        // This endpoint takes no parameters, but the map is still cleared, so the GET does not
        // carry keys left over from the previous request.
        paramsMap.clear();
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/search/hot/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // The hot-search list is bound to HotSearchData, and a null result turns
                        // into error 252 below.
                        HotSearchData hotSearchData = JSONObject.parseObject(res, HotSearchData.class);
                        if (callback != null) {
                            if (hotSearchData != null) {
                                callback.onSuccess(hotSearchData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取短信验证码
     *
     * @param phone        手机号
     * @param captcha_type 验证码类型
     * @param callback
     */
    public void getSmsCode(String phone, String captcha_type, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // phone and captcha_type are both put exactly as given, with no emptiness checks, so the
        // server does its own validation of the number.
        paramsMap.put("phone", phone);
        paramsMap.put("captcha_type", captcha_type);

        // The captcha is requested with a GET carrying the phone number in the map; the reply
        // needs only the StringData wrapper.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/user/captcha",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 更新绑定手机号
     */
    public void updatePhone(String phone, String captcha, String opera_type, String new_phone, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // phone, captcha and opera_type are always sent. new_phone is added only when non-empty,
        // so the same call also covers an operation that needs no new number.
        paramsMap.put("phone", phone);
        paramsMap.put("captcha", captcha);
        paramsMap.put("opera_type", opera_type);
        if (!TextUtils.isEmpty(new_phone)) {
            paramsMap.put("new_phone", new_phone);
        }

        // Raw JSON body to the phone bind endpoint, built from the map at this point.
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/user/phone/bind",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // This handler passes the parsed StringData straight to onSuccess. It has
                        // no null check and no error-252 branch, so the caller receives whatever
                        // parseObject returned.
                        if (callback != null) callback.onSuccess(JSONObject.parseObject(res, StringData.class));
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取学生选课列表
     */
    public void getMyCourse(int pageNum
            , int pageSize
            , String sid
            , String keyword
            , APIRequestCallback<MyCourseData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Page and size come from the caller unchanged. sid is also the caller's argument here,
        // not the stored user id that most other methods read.
        paramsMap.put("page", String.valueOf(pageNum));
        paramsMap.put("page_size", String.valueOf(pageSize));
        paramsMap.put("sid", sid);
        // keyword narrows the list only when it is non-empty; null and "" both leave it out.
        if (!TextUtils.isEmpty(keyword)) {
            paramsMap.put("keyword", keyword);
        }

        // GET to the student course list; the reply is bound to MyCourseData, with a null result
        // becoming error 252.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/course/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        MyCourseData courseData = JSONObject.parseObject(res, MyCourseData.class);
                        if (callback != null) {
                            if (courseData != null) {
                                callback.onSuccess(courseData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取课程详情
     *
     * @param cid        课程编号
     * @param projectId  项目编号
     * @param query_type 查询类型
     * @param page       页码, 为 -1 时不分页
     */
    public void getCourseDetail(String cid, String projectId, String query_type, int page, APIRequestCallback<CourseDetailData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("cid", cid);
        paramsMap.put("pid", projectId);
        paramsMap.put("query_type", query_type);
        // sid is the stored student id and is added to every detail request, whatever the query
        // type.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // A page of -1 means no paging, so neither page nor page_size is sent. Any other value
        // sends both, page as given and page_size fixed at "10"; for example, page 3 yields
        // page="3" and page_size="10".
        if (page != -1) {
            paramsMap.put("page", String.valueOf(page));
            paramsMap.put("page_size", "10");
        }

        // GET; the response text is edited below before it is parsed.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/detail",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // The splice and the parse run inside a try. Any exception, including a
                        // string index that falls outside the text or a parse error, is printed,
                        // and this handler then calls neither onSuccess nor onError for the
                        // caller.
                        try {
                            // 字符串形式的 prev/next 字段替换为空对象, 以便按对象解析
                            String next = res.substring(res.lastIndexOf("next") + 7, res.lastIndexOf("next") + 8);
                            // The same reading is taken for the last "prev" in the text. Both
                            // characters are read from the unedited text before either splice;
                            // this still holds afterwards, because a splice moves the other key's
                            // text without changing the character that follows its colon.
                            String pre = res.substring(res.lastIndexOf("prev") + 7, res.lastIndexOf("prev") + 8);
                            // TextUtils.equals compares the one-character string with a double
                            // quote, so only a string value triggers the splice; an object value,
                            // whose first character is an opening brace, is left as it is.
                            if (TextUtils.equals("\"", pre)) {
                                // The text up to and including the colon (index i+5) is kept, "{}"
                                // replaces the space and the two-character empty string at i+6 to
                                // i+8, and copying resumes at i+9. For example, "prev": "",
                                // becomes "prev":{}, which fastjson can bind as an object.
                                res = res.substring(0, res.lastIndexOf("prev") + 6) + "{}" + res.substring(res.lastIndexOf("prev") + 9);
                            }
                            // The next key gets the same treatment, using the character read
                            // before the prev splice.
                            if (TextUtils.equals(next, "\"")) {
                                // lastIndexOf("next") is computed again on the edited text. The
                                // prev splice replaces three characters with two, so if prev comes
                                // before next, next now starts one index earlier than it did in
                                // the original text.
                                res = res.substring(0, res.lastIndexOf("next") + 6) + "{}" + res.substring(res.lastIndexOf("next") + 9);
                            }
                            // Parsing runs on the edited text, and a null result still becomes
                            // error 252 with the network message.
                            CourseDetailData detailData = JSONObject.parseObject(res, CourseDetailData.class);
                            if (callback != null) {
                                if (detailData != null) {
                                    callback.onSuccess(detailData);
                                } else {
                                    callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                                }
                            }
                        } catch (Exception e) {
                            // Only the stack trace is printed here. onComplete, if MainApiIO calls
                            // it, is still relayed by its own handler below, so a caller may see
                            // completion with no success or error.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }


    /**
     * 获取课程评价
     */
    public void getCourseComment(String cid, String projectId, int page, APIRequestCallback<CourseCommentData, Tuple2<Integer, String>> callback) {
        // Reads comments from the same course detail endpoint that getCourseDetail uses;
        // query_type fixed at "2" is what selects the comment data here.
        paramsMap.clear();
        paramsMap.put("cid", cid);
        paramsMap.put("pid", projectId);
        // page is always sent and no page_size is added, so the page length is left to the server;
        // unlike getCourseDetail, this method has no -1 sentinel.
        paramsMap.put("page", String.valueOf(page));
        // The stored student id goes in as sid, matching getCourseDetail.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("query_type", "2");

        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/detail",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // The text is parsed directly into CourseCommentData, without the
                        // prev/next splicing that getCourseDetail applies to replies from the same
                        // endpoint.
                        CourseCommentData courseCommentData = JSONObject.parseObject(res, CourseCommentData.class);
                        if (callback != null) {
                            if (courseCommentData != null) {
                                callback.onSuccess(courseCommentData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }


    /**
     * 获取项目列表
     */
    public void getProjectList(int pageNum, int pageSize, String sid, String keyword, APIRequestCallback<ProjectListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Page number goes out as given; only page size has a default.
        paramsMap.put("page", String.valueOf(pageNum));
        // A pageSize of -1 selects the default of "10". Any other value is sent as given, so 20
        // becomes "20" and 0 becomes "0".
        paramsMap.put("page_size", pageSize == -1 ? "10" : String.valueOf(pageSize));
        // sid is the caller's argument here, not read from the stored user info.
        paramsMap.put("sid", sid);
        // keyword is added only when non-empty, so null and "" both list without a filter.
        if (!TextUtils.isEmpty(keyword)) {
            paramsMap.put("keyword", keyword);
        }

        // GET to the student project list endpoint; the reply is bound to ProjectListData, and a
        // null result becomes error 252.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/project/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        ProjectListData projectListData = JSONObject.parseObject(res, ProjectListData.class);
                        if (callback != null) {
                            if (projectListData != null) {
                                callback.onSuccess(projectListData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }


    /**
     * Fetches a project's detail by project id and a caller-chosen query_type, adding the stored
     * student id, and sends page with a fixed page_size of "10" unless pageNum is -1. The reply is
     * parsed into ProjectDetailData inside a try, so an exception is printed and neither onSuccess
     * nor onError reaches the caller, while a parse that yields null becomes error 252 with the
     * network message.
     */
    public void getProjectDetail(String pid, String query_type, int pageNum, APIRequestCallback<ProjectDetailData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("pid", pid);
        paramsMap.put("query_type", query_type);
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // Uses the same -1 sentinel as getCourseDetail: pageNum 2 sends page="2" and
        // page_size="10", while -1 sends neither key.
        if (pageNum != -1) {
            paramsMap.put("page", String.valueOf(pageNum));
            paramsMap.put("page_size", "10");
        }

        // A plain GET; no text editing comes before the parse, unlike in the course detail call.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/project/detail",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        try {
                            ProjectDetailData detailData = JSONObject.parseObject(res, ProjectDetailData.class);
                            if (callback != null) {
                                if (detailData != null) {
                                    callback.onSuccess(detailData);
                                } else {
                                    callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取项目评价
     */
    public void getProjectComment(String pid, int pageNum, APIRequestCallback<ProjectCommentData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Shares the project detail endpoint with getProjectDetail. query_type is fixed at "2"
        // here, and paging is always on, with ten items per page.
        paramsMap.put("pid", pid);
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("query_type", "2");
        paramsMap.put("page", String.valueOf(pageNum));
        paramsMap.put("page_size", "10");

        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/project/detail",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // Parsed without a try block, so an exception from fastjson is not caught
                        // in this handler.
                        ProjectCommentData commentData = JSONObject.parseObject(res, ProjectCommentData.class);
                        if (callback != null) {
                            if (commentData != null) {
                                callback.onSuccess(commentData);
                            } else {
                                // The null-parse error keeps code 252 but carries a generic
                                // data-request-failure message instead of the network message used
                                // elsewhere.
                                callback.onError(new Tuple2<>(252, "数据请求异常"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }


    /**
     * 评论发布
     */
    public void publishEvaluation(String opera_type
            , String rate
            , String content
            , String cid
            , String pid
            , APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // opera_type, rate and content are always put, even when empty; rate is the caller's
        // string, with no numeric conversion here.
        paramsMap.put("opera_type", opera_type);
        paramsMap.put("rate", rate);
        paramsMap.put("content", content);
        // cid and pid are each optional, and each is sent only when non-empty, so the request
        // carries whichever of the two ids the caller supplies.
        if (!TextUtils.isEmpty(cid)) {
            paramsMap.put("cid", cid);
        }
        if (!TextUtils.isEmpty(pid)) {
            paramsMap.put("pid", pid);
        }
        // The stored student id is added, and eval_role is fixed at "student" for every evaluation
        // sent from this method.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("eval_role", "student");

        // Sent with postRequest and the map itself, not as a raw JSON body like the user and room
        // calls above.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/eval",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }


    /**
     * 登录状态修改密码
     */
    public void modifyPassword(String newPass, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only the new password is sent; the JSON body carries no old password and no user id.
        paramsMap.put("new_password", newPass);

        // Raw JSON body to the password change endpoint; the reply is parsed into StringData, with
        // a null result becoming error 252.
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/user/password/change",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 忘记密码
     */
    public void findPass(String phone, String captcha, String newPass, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // phone, captcha and new_password are all put without checks, so the server sees exactly
        // what the caller passed.
        paramsMap.put("phone", phone);
        paramsMap.put("captcha", captcha);
        paramsMap.put("new_password", newPass);

        // Raw JSON body to the password retrieve endpoint, serialized before the call.
        MainApiIO.getInstance().postRawRequest("https://www.edu-platform.example/cemooc/api/v1/user/password/retrieve",
                JSON.toJSONString(paramsMap),
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取学生个人信息
     */
    public void getUserInfo(APIRequestCallback<UserInfoData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The stored student id is the only field.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // Sent with postRequest although it reads data; the reply is bound to UserInfoData, and a
        // null result becomes error 252.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/user/student/userinfo",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        UserInfoData userinfoDTO = JSONObject.parseObject(res, UserInfoData.class);
                        if (callback != null) {
                            if (userinfoDTO != null) {
                                callback.onSuccess(userinfoDTO);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取推荐项目
     */
    public void getRecommendProject(APIRequestCallback<RecommendProjectData, Tuple2<Integer, String>> callback) {
        // No parameters; the cleared, empty map is still passed to getRequest.
        paramsMap.clear();
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/rec/project",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // Bound to RecommendProjectData; a null result becomes error 252.
                        RecommendProjectData projectData = JSONObject.parseObject(res, RecommendProjectData.class);
                        if (callback != null) {
                            if (projectData != null) {
                                callback.onSuccess(projectData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 项目排行榜
     */
    public void getProjectRank(int page, int pageSize, APIRequestCallback<ProjectRankData, Tuple2<Integer, String>> callback) {
        // getProjectRank and getBookRank call the same rank endpoint. Only query_type tells them
        // apart, "2" here and "3" in getBookRank, and each binds the reply to its own entity type.
        paramsMap.clear();
        // page and pageSize are passed through with String.valueOf, with no -1 default as in
        // getProjectList.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", String.valueOf(pageSize));
        paramsMap.put("query_type", "2");

        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/rank",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // Bound to ProjectRankData; a null result becomes error 252.
                        ProjectRankData rankData = JSONObject.parseObject(res, ProjectRankData.class);
                        if (callback != null) {
                            if (rankData != null) {
                                callback.onSuccess(rankData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取阅读排行
     */
    public void getBookRank(int page, int pageSize, APIRequestCallback<BookRankData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Same caller-driven paging as getProjectRank, converted with String.valueOf.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", String.valueOf(pageSize));
        // query_type "3" is what separates this request from getProjectRank on the shared rank
        // endpoint; the response is bound to BookRankData.
        paramsMap.put("query_type", "3");

        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/rank",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        BookRankData rankData = JSONObject.parseObject(res, BookRankData.class);
                        if (callback != null) {
                            if (rankData != null) {
                                callback.onSuccess(rankData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 编辑学生信息, 为空的字段不提交
     *
     * @param nick     昵称
     * @param sign     签名
     * @param gender   性别
     * @param avatar   头像地址
     * @param callback
     */
    public void updateUserInfo(String nick, String sign, String gender, String avatar, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // sid is always sent, and each profile field is added only when non-empty.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // For example, updateUserInfo("x", null, "", null, cb) sends only sid and nick="x". A
        // field can therefore never be sent as empty through this method, because null or "" just
        // omits it.
        if (!TextUtils.isEmpty(nick)) {
            paramsMap.put("nick", nick);
        }
        if (!TextUtils.isEmpty(sign)) {
            paramsMap.put("sign", sign);
        }
        if (!TextUtils.isEmpty(gender)) {
            paramsMap.put("gender", gender);
        }
        if (!TextUtils.isEmpty(avatar)) {
            paramsMap.put("avatar", avatar);
        }

        // postRequest to the profile update endpoint; the reply is parsed into StringData, and a
        // null result becomes error 252.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/user/student/profile/update",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param image    图片路径
     * @param callback
     */
    public void uploadImage(String image, String action, APIRequestCallback<UploadImageData, Tuple2<Integer, String>> callback) {
        // The file list holds exactly one path, the image argument, and uploadFiles receives it as
        // the list of files to send.
        List<String> paths = new ArrayList<>();
        paths.add(image);

        paramsMap.clear();
        // The same path string is also put into the map under "image", next to action, and that
        // map is passed along with the upload.
        paramsMap.put("image", image);
        paramsMap.put("action", action);

        // uploadFiles receives the URL, the path list and the map; the reply is bound to
        // UploadImageData, and a null result becomes error 252.
        MainApiIO.getInstance().uploadFiles("https://www.edu-platform.example/cemooc/api/v1/public/upload/image",
                paths,
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        UploadImageData uploadImageData = JSONObject.parseObject(res, UploadImageData.class);
                        if (callback != null) {
                            if (uploadImageData != null) {
                                callback.onSuccess(uploadImageData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取今日课表
     */
    public void getTodayTimeTable(APIRequestCallback<TodayTimeTableData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only the stored student id is sent.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // GET to today's timetable endpoint; the reply is bound to TodayTimeTableData, and a null
        // result becomes error 252.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/project/tbl/today",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        TodayTimeTableData timeTableData = JSONObject.parseObject(res, TodayTimeTableData.class);
                        if (callback != null) {
                            if (timeTableData != null) {
                                callback.onSuccess(timeTableData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取我的课表
     */
    public void getMyTimeTable(String pid, APIRequestCallback<MyTimeTableData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // sid comes from the stored user info.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // cid is put as an empty string on every call, whatever the caller passes.
        paramsMap.put("cid", "");
        // pid is added only when non-empty; null or "" omits it.
        if (!TextUtils.isEmpty(pid)) {
            paramsMap.put("pid", pid);
        }

        // GET to the timetable info endpoint; the reply is bound to MyTimeTableData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/project/tbl/info",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        MyTimeTableData tableData = JSONObject.parseObject(res, MyTimeTableData.class);
                        if (callback != null) {
                            if (tableData != null) {
                                callback.onSuccess(tableData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 搜索课程
     */
    public void searchCourse(String keyword, String major, int pageNum, int pageSize, APIRequestCallback<SearchCourseData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Paging comes from the caller as given, with no defaults.
        paramsMap.put("page", String.valueOf(pageNum));
        paramsMap.put("page_size", String.valueOf(pageSize));
        // keyword is always sent, even when empty, while major is added only when non-empty.
        paramsMap.put("keyword", keyword);
        if (!TextUtils.isEmpty(major)) {
            paramsMap.put("major", major);
        }
        // source is fixed at "1" for every course search made here.
        paramsMap.put("source", "1");

        // GET to the general course list endpoint; the result is bound to SearchCourseData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        SearchCourseData courseData = JSONObject.parseObject(res, SearchCourseData.class);
                        if (callback != null) {
                            if (courseData != null) {
                                callback.onSuccess(courseData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取邮件列表
     *
     * @param page     页码
     * @param title    搜索标题 (非必填)
     * @param is_read  已读状态, 为 -1 时不筛选
     * @param callback
     */
    public void getEmailList(int page, String title, int is_read, APIRequestCallback<EmailListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page comes from the caller, and page_size is fixed at "10".
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        // An is_read of -1 means no read filter and omits the key. Any other value is sent, so 0
        // goes out as is_read="0" and 1 as "1".
        if (is_read != -1) {
            paramsMap.put("is_read", String.valueOf(is_read));
        }
        // title is added only when non-empty.
        if (!TextUtils.isEmpty(title)) {
            paramsMap.put("title", title);
        }

        // GET to the mail list endpoint; the reply is bound to EmailListData, and a null result
        // becomes error 252.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/mail/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        EmailListData listData = JSONObject.parseObject(res, EmailListData.class);
                        if (callback != null) {
                            if (listData != null) {
                                callback.onSuccess(listData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取邮件详情
     */
    public void getEmailDetail(String id, APIRequestCallback<EmailDetailData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The mail id is sent under the key mid.
        paramsMap.put("mid", id);

        // GET; the reply is bound to EmailDetailData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/mail/detail",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        EmailDetailData detailData = JSONObject.parseObject(res, EmailDetailData.class);
                        if (callback != null) {
                            if (detailData != null) {
                                callback.onSuccess(detailData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 发送邮件
     *
     * @param userId    接收者工号或学号
     * @param role      接收者身份
     * @param title     标题
     * @param content   内容
     * @param images    图片
     * @param callback
     */
    public void sendEmail(String userId, String role, String title, String content, String images, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // All five fields are put without emptiness checks, img included, so an empty images
        // argument is sent as an empty value rather than omitted.
        paramsMap.put("receive_uid", userId);
        paramsMap.put("title", title);
        paramsMap.put("content", content);
        // The recipient's role goes under receive_role, next to receive_uid; both are strings sent
        // exactly as passed.
        paramsMap.put("receive_role", role);
        paramsMap.put("img", images);

        // postRequest to the mail create endpoint; the reply is parsed into StringData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/mail/create",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 删除邮件
     */
    public void deleteEmail(String id, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The mail id goes under mid, the same key that getEmailDetail uses.
        paramsMap.put("mid", id);

        // postRequest to the delete endpoint, with a null parse becoming error 252.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/mail/delete",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 设置邮件为已读
     */
    public void setEmailRead(String ids, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The ids string goes under mail_id unchanged. This method does no splitting or joining,
        // so building any list format is up to the caller.
        paramsMap.put("mail_id", ids);

        // postRequest to the read endpoint.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/mail/read",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 搜索用户
     *
     * @param query_type 搜索方式
     * @param keyWord    关键字
     * @param callback
     */
    public void searchUser(int query_type, String keyWord, APIRequestCallback<SearchUserData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The int query_type is sent as its decimal string, so 1 becomes "1", and the keyword goes
        // as given, even if empty.
        paramsMap.put("query_type", String.valueOf(query_type));
        paramsMap.put("keyword", keyWord);

        // GET to the user search endpoint.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/user/search",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // Parsing runs inside a try, so an exception from fastjson is handled in
                        // the catch below instead of escaping this handler.
                        try {
                            SearchUserData userData = JSONObject.parseObject(res, SearchUserData.class);
                            if (callback != null) {
                                if (userData != null) {
                                    callback.onSuccess(userData);
                                } else {
                                    callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                                }
                            }
                        } catch (Exception e) {
                            // On any exception, the caller receives a new, empty SearchUserData
                            // through onSuccess rather than an error, so a reply that cannot be
                            // parsed reaches the caller as a result with nothing filled in.
                            SearchUserData searchUserData = new SearchUserData();
                            callback.onSuccess(searchUserData);
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取消息列表
     *
     * @param page          页码
     * @param message_type  类型筛选, 为空时不筛选
     * @param order_type    排序方式, 为空时不传
     * @param callback
     */
    public void getMessageList(int page, String message_type, String order_type, APIRequestCallback<MessageListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page comes from the caller, and page_size is fixed at "10".
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        // message_type and order_type are each sent only when non-empty, so with both empty the
        // request carries just page and page_size.
        if (!TextUtils.isEmpty(message_type)) {
            paramsMap.put("message_type", message_type);
        }
        if (!TextUtils.isEmpty(order_type)) {
            paramsMap.put("order_type", order_type);
        }

        // GET to the message list endpoint; the reply is bound to MessageListData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/message/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        MessageListData messageListData = JSONObject.parseObject(res, MessageListData.class);
                        if (callback != null) {
                            if (messageListData != null) {
                                callback.onSuccess(messageListData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取帖子列表,该接口同时用作检索帖子接口
     *
     * @param page     页码
     * @param postType 帖子类型
     * @param title    关键字
     * @param callback
     */
    public void getForumPostList(int page, String postType, String title, APIRequestCallback<PostListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page_size is fixed at "10".
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        // post_type and title are each added only when their argument is non-empty; with both
        // empty, only page and page_size are sent.
        if (!TextUtils.isEmpty(postType)) {
            paramsMap.put("post_type", postType);
        }
        if (!TextUtils.isEmpty(title)) {
            paramsMap.put("title", title);
        }

        // GET to the forum home page endpoint; the reply is bound to PostListData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/forum/home_page",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        PostListData listData = JSONObject.parseObject(res, PostListData.class);
                        if (callback != null) {
                            if (listData != null) {
                                callback.onSuccess(listData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取用户帖子列表
     *
     * @param page     页码
     * @param role     发布者身份
     * @param userId   用户编号
     * @param callback
     */
    public void getUserPostList(int page, String role, String userId, APIRequestCallback<UserPostListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        // page_size is fixed at "10", and the publisher role and uid are always sent as given.
        paramsMap.put("page_size", "10");
        paramsMap.put("publisher_role", role);
        paramsMap.put("publisher_uid", userId);

        // GET to the user post list; the reply is bound to UserPostListData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/forum/user/post/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        UserPostListData postListData = JSONObject.parseObject(res, UserPostListData.class);
                        if (callback != null) {
                            if (postListData != null) {
                                callback.onSuccess(postListData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 发表评论
     *
     * @param postId   帖子编号
     * @param comment  评论内容
     * @param image    图片链接
     * @param callback
     */
    public void publishComment(String postId, String comment, String image, APIRequestCallback<CommitCommentData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The post id goes under pid, the key that the project methods in this class also use, so
        // key names have to be read endpoint by endpoint.
        paramsMap.put("pid", postId);
        paramsMap.put("content", comment);
        // img is put unconditionally, so the image argument is sent as given even when it is
        // empty.
        paramsMap.put("img", image);

        // postRequest to the comment create endpoint; the reply is bound to CommitCommentData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/comment/create",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        CommitCommentData stringData = JSONObject.parseObject(res, CommitCommentData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 回复评论
     *
     * @param postId    帖子编号
     * @param commentId 评论编号
     * @param content   回复内容
     * @param replyId   被回复的回复编号, 为空时不传
     * @param callback
     */
    public void publishCommentReply(String postId, String commentId, String content, String replyId, APIRequestCallback<CommitSubCommentData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // pid, cid and content are always sent.
        paramsMap.put("pid", postId);
        paramsMap.put("cid", commentId);
        paramsMap.put("content", content);
        // reply_id is added only when non-empty; null and "" both omit it.
        if (!TextUtils.isEmpty(replyId)) {
            paramsMap.put("reply_id", replyId);
        }

        // postRequest to the reply create endpoint; the reply is bound to CommitSubCommentData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/comment/reply/create",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        CommitSubCommentData stringData = JSONObject.parseObject(res, CommitSubCommentData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 发布帖子
     *
     * @param title    帖子标题
     * @param content  帖子内容
     * @param img      图片链接
     * @param cid      课程编号
     * @param postType 帖子类型
     * @param ids      教师编号列表
     * @param callback
     */
    public void publishPost(String title, String content, String img, String cid, String postType, String ids, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // title, content, img and post_type are always sent, even when empty.
        paramsMap.put("title", title);
        paramsMap.put("content", content);
        paramsMap.put("img", img);
        paramsMap.put("post_type", postType);
        // cid and the teacher id list are optional. ids is forwarded as one string under
        // teacher_id_list and is not parsed here.
        if (!TextUtils.isEmpty(cid)) {
            paramsMap.put("cid", cid);
        }
        if (!TextUtils.isEmpty(ids)) {
            paramsMap.put("teacher_id_list", ids);
        }

        // postRequest to the post create endpoint; the reply is parsed into StringData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/create",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取帖子详情
     */
    public void getPostDetail(String postId, APIRequestCallback<PostDetailData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only the post id is sent.
        paramsMap.put("pid", postId);

        // Fetched with postRequest rather than getRequest; the reply is bound to PostDetailData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/detail",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        PostDetailData detailData = JSONObject.parseObject(res, PostDetailData.class);
                        if (callback != null) {
                            if (detailData != null) {
                                callback.onSuccess(detailData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 收藏或取消收藏帖子
     *
     * @param pid        帖子编号
     * @param postType   帖子类型
     * @param callback
     */
    public void toggleCollect(String pid, int postType, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The int postType is sent as a decimal string under query_type, so 2 becomes "2".
        paramsMap.put("pid", pid);
        paramsMap.put("query_type", String.valueOf(postType));

        // This method sends no flag of its own saying whether to add or remove the collection; the
        // request is the same either way.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/stu/collection",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 帖子或评论点赞、取消点赞
     *
     * @param postId     帖子编号
     * @param postType   帖子类型
     * @param commentId  评论编号
     * @param callback
     */
    public void toggleThumb(String postId, int postType, String commentId, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // pid and cid are each added only when non-empty, so the caller picks the target by which
        // id it fills in; query_type is always sent.
        if (!TextUtils.isEmpty(postId)) {
            paramsMap.put("pid", postId);
        }

        // postType is sent as its decimal string.
        paramsMap.put("query_type", String.valueOf(postType));
        if (!TextUtils.isEmpty(commentId)) {
            paramsMap.put("cid", commentId);
        }

        // postRequest to the thumbs-up endpoint; as with toggleCollect, no direction flag is sent.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/stu/thumbs_up",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 查询帖子评论
     *
     * @param page      页码
     * @param postId    帖子编号
     * @param orderType 排序方式
     * @param callback
     */
    public void getCommentList(int page, String postId, String orderType, APIRequestCallback<CommentListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page_size is fixed at "10", while pid and order_type are always sent, even if empty.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        paramsMap.put("pid", postId);
        paramsMap.put("order_type", orderType);

        // GET to the comment list; the reply is bound to CommentListData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/comment/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        CommentListData stringData = JSONObject.parseObject(res, CommentListData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 查询评论回复
     *
     * @param page      页码
     * @param commentId 评论编号
     * @param callback
     */
    public void getSubCommentList(int page, String commentId, APIRequestCallback<SubCommentData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page_size is fixed at "200" here, compared with the "10" used by the other forum lists
        // in this class.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "200");
        paramsMap.put("cid", commentId);

        // GET to the reply list; the reply is bound to SubCommentData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/forum/post/comment/reply/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        SubCommentData stringData = JSONObject.parseObject(res, SubCommentData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 收藏列表, 学生
     *
     * @param page     页码
     * @param keyword  搜索关键词
     * @param callback
     */
    public void getFavouriteList(int page, String keyword, APIRequestCallback<FavouriteListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page_size is fixed at "10".
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        // The keyword is sent under the key title, and only when non-empty.
        if (!TextUtils.isEmpty(keyword)) {
            paramsMap.put("title", keyword);
        }

        // GET to the student collection list; the reply is bound to FavouriteListData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/forum/stu/post/collection/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        FavouriteListData listData = JSONObject.parseObject(res, FavouriteListData.class);
                        if (callback != null) {
                            if (listData != null) {
                                callback.onSuccess(listData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 首页Banner
     */
    public void getBannerList(APIRequestCallback<HomeBannerData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // All three keys are fixed: page "1", page_size "10" and chart_type "3". Every call
        // therefore makes the same request, and no caller input reaches it.
        paramsMap.put("page", "1");
        paramsMap.put("page_size", "10");
        paramsMap.put("chart_type", "3");

        // GET to the rotation chart list; the reply is bound to HomeBannerData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/system/rotation/chart/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        HomeBannerData bannerData = JSONObject.parseObject(res, HomeBannerData.class);
                        if (callback != null) {
                            if (bannerData != null) {
                                callback.onSuccess(bannerData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 图书馆首页推荐书籍
     */
    public void getRecommendBooks(APIRequestCallback<RecommendBookData, Tuple2<Integer, String>> callback) {
        // No parameters; the empty map is still passed to getRequest.
        paramsMap.clear();
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/rec/ebook",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // Bound to RecommendBookData; a null result becomes error 252.
                        RecommendBookData recommendBookData = JSONObject.parseObject(res, RecommendBookData.class);
                        if (callback != null) {
                            if (recommendBookData != null) {
                                callback.onSuccess(recommendBookData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 图书搜索
     *
     * @param page     页码
     * @param pageSize 每页条数, 为 -1 时取 10
     * @param title    图书名称
     * @param callback
     */
    public void getBookList(int page, int pageSize, String title, APIRequestCallback<BookListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page goes out as given.
        paramsMap.put("page", String.valueOf(page));
        // A pageSize of -1 is replaced by "10", as in getProjectList; 15 would go out as "15".
        paramsMap.put("page_size", pageSize == -1 ? "10" : String.valueOf(pageSize));

        // The title is sent under ebook_name, and only when non-empty.
        if (!TextUtils.isEmpty(title)) {
            paramsMap.put("ebook_name", title);
        }

        // GET to the book list endpoint; the reply is bound to BookListData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/book/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        BookListData bookListData = JSONObject.parseObject(res, BookListData.class);
                        if (callback != null) {
                            if (bookListData != null) {
                                callback.onSuccess(bookListData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取图书详情
     */
    public void getBookDetail(String bookId, APIRequestCallback<BookDetailData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The book id goes under eid, the key that addBook, deleteBooks and the book note methods
        // also use.
        paramsMap.put("eid", bookId);

        // postRequest; the reply is bound to BookDetailData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/book/detail",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        BookDetailData detailData = JSONObject.parseObject(res, BookDetailData.class);
                        if (callback != null) {
                            if (detailData != null) {
                                callback.onSuccess(detailData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 添加图书(加入书架)
     */
    public void addBook(String bookId, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Uses the same eid key as getBookDetail.
        paramsMap.put("eid", bookId);

        // postRequest to the shelf add endpoint, with a null parse becoming error 252.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/student/book/add",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取我的书架
     *
     * @param name     搜索关键词 (非必须)
     * @param callback
     */
    public void getMyBooks(int page, int pageSize, String name, APIRequestCallback<MyBookShelfData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page and pageSize go out as given; unlike getBookList, there is no -1 default here.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", String.valueOf(pageSize));
        // name is sent under ebook_name only when non-empty, the same key that getBookList uses.
        if (!TextUtils.isEmpty(name)) {
            paramsMap.put("ebook_name", name);
        }

        // GET to the student shelf list; the reply is bound to MyBookShelfData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/student/book/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        MyBookShelfData shelfData = JSONObject.parseObject(res, MyBookShelfData.class);
                        if (callback != null) {
                            if (shelfData != null) {
                                callback.onSuccess(shelfData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 删除书籍(从书架移除)
     */
    public void deleteBooks(String ids, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The ids string goes under eid as one value; building any list format is up to the
        // caller.
        paramsMap.put("eid", ids);

        // postRequest to the shelf delete endpoint.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/student/book/delete",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取父级章节
     */
    public void getParentChapter(String courseId, APIRequestCallback<ParentChapterData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only the course id is sent.
        paramsMap.put("cid", courseId);
        // GET to the chapters endpoint; the reply is bound to ParentChapterData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/chapters",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        ParentChapterData chapterData = JSONObject.parseObject(res, ParentChapterData.class);
                        if (callback != null) {
                            if (chapterData != null) {
                                callback.onSuccess(chapterData);
                            } else {
                                // The null-parse error here uses code 255 instead of 252, with the
                                // same network message; callers that branch on the code will see
                                // the difference.
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取子级章节
     */
    public void getChildChapter(String courseId, String chapterId, String projectId, APIRequestCallback<ChildChapterData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Course, project and chapter ids are all sent unconditionally.
        paramsMap.put("cid", courseId);
        paramsMap.put("pid", projectId);
        paramsMap.put("chapter_id", chapterId);
        // GET to the chapter contents endpoint; the reply is bound to ChildChapterData, and a null
        // parse gives code 252.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/chapter/contents",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        ChildChapterData stringData = JSONObject.parseObject(res, ChildChapterData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 更新当前的学习状态
     *
     * @param id            考试编号
     * @param type          操作类型
     * @param chapterId     章节编号
     * @param StuExamId     学生考试编号，可选参数
     * @param callback
     */
    public void updateAnswerStatus(String id
            , int type
            , String projectId
            , String courseId
            , String chapterId
            , String StuExamId
            , APIRequestCallback<AnswerData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("exam_id", id);
        // The int type becomes query_type as its decimal string.
        paramsMap.put("query_type", String.valueOf(type));
        // The student id is sent under stu_id here, whereas room and profile methods use sid; key
        // names follow each endpoint.
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("pid", projectId);
        paramsMap.put("cid", courseId);
        paramsMap.put("chapter_id", chapterId);

        // stu_exam_id is added only when non-empty; null and "" both omit the key.
        if (!TextUtils.isEmpty(StuExamId)) {
            paramsMap.put("stu_exam_id", StuExamId);
        }

        // postRequest; the reply is bound to AnswerData rather than the generic StringData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/exam/stu/update/status",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        AnswerData stringData = JSONObject.parseObject(res, AnswerData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 查询选项数量和可跳转条件
     *
     * @param id            考试编号
     * @param stuExamId     学生考试编号
     * @param callback
     */
    public void getAllQuestionsStatus(String id
            , String stuExamId
            , APIRequestCallback<AllQuestionData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("exam_id", id);
        // query_type is fixed at "1" for this lookup, and stu_exam_id is always sent, unlike in
        // updateAnswerStatus, where it is optional.
        paramsMap.put("query_type", "1");
        paramsMap.put("stu_exam_id", stuExamId);

        // GET to the question number endpoint; the reply is bound to AllQuestionData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/exam/que/number",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        AllQuestionData stringData = JSONObject.parseObject(res, AllQuestionData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取项目章节考试信息
     */
    public void getExamInfo(String examId
            , String projectId
            , String courseId
            , String chapterId
            , APIRequestCallback<ExamInfoData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Exam, project, course and chapter ids are all sent as given, plus the stored student id
        // under stu_id.
        paramsMap.put("exam_id", examId);
        paramsMap.put("pid", projectId);
        paramsMap.put("cid", courseId);
        paramsMap.put("chapter_id", chapterId);
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // postRequest to the exam info endpoint; a null parse becomes error 255.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/exam/info",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        ExamInfoData infoData = JSONObject.parseObject(res, ExamInfoData.class);
                        if (callback != null) {
                            if (infoData != null) {
                                callback.onSuccess(infoData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取指定题目
     */
    public void getQuestionDetail(String examId
            , String questionId
            , String type
            , String stuExamId
            , APIRequestCallback<QuestionDetailData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("exam_id", examId);
        // que_id is added only when non-empty, while the other three keys are always sent.
        if (!TextUtils.isEmpty(questionId)) {
            paramsMap.put("que_id", questionId);
        }
        paramsMap.put("stu_exam_id", stuExamId);
        paramsMap.put("query_type", type);

        // GET to the single question endpoint; the reply is bound to QuestionDetailData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/exam/single/que/info",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        QuestionDetailData stringData = JSONObject.parseObject(res, QuestionDetailData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 资料
     */
    public void getCourseExtras(String courseId
            , String projectId
            , String chapterId
            , APIRequestCallback<CourseExtraData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // All three ids are sent unconditionally.
        paramsMap.put("cid", courseId);
        paramsMap.put("pid", projectId);
        paramsMap.put("chapter_id", chapterId);

        // Fetched with getRequest although the path ends in post; the reply is bound to
        // CourseExtraData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/material/post",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        CourseExtraData stringData = JSONObject.parseObject(res, CourseExtraData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 提交单试题答案, 答案或图片为空时提交 [""]
     */
    public void submitAnswer(String examId
            , String questionId
            , String queryType
            , String answer
            , String images
            , String time
            , APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The examId argument is sent under stu_exam_id and queryType under que_type, so parameter
        // names differ from the keys actually sent.
        paramsMap.put("stu_exam_id", examId);
        paramsMap.put("que_id", questionId);
        paramsMap.put("que_type", queryType);
        // An empty answer becomes the text [""], a JSON array holding one empty string, so stu_ans
        // is never empty or missing from the request.
        if (!TextUtils.isEmpty(answer)) {
            paramsMap.put("stu_ans", answer);
        } else {
            paramsMap.put("stu_ans", "[\"\"]");
        }
        // ans_time is passed through unchanged as the caller's string, and stu_id comes from the
        // stored user info.
        paramsMap.put("ans_time", time);
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // Images follow the same rule: null or "" becomes [""], and any other value is sent as the
        // caller built it.
        if (!TextUtils.isEmpty(images)) {
            paramsMap.put("stu_ans_img", images);
        } else {
            paramsMap.put("stu_ans_img", "[\"\"]");
        }

        // postRequest to the answer submit endpoint; the reply is parsed into StringData.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/exam/stu/submit/ans",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 查询项目章节成绩
     */
    public void getAchievementDetail(String examId
            , String stuExamId
            , APIRequestCallback<AchievementDetailData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // exam_id, stu_exam_id and the stored stu_id are all sent.
        paramsMap.put("exam_id", examId);
        paramsMap.put("stu_exam_id", stuExamId);
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // postRequest to the exam achievement endpoint.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/exam/achievement",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        AchievementDetailData detailData = JSONObject.parseObject(res, AchievementDetailData.class);
                        if (callback != null) {
                            if (detailData != null) {
                                callback.onSuccess(detailData);
                            } else {
                                // A null parse becomes error 255 with a no-data message instead of
                                // the network one.
                                callback.onError(new Tuple2<>(255, "暂无数据"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 学生成绩, 获取当前学生所属项目成绩.
     */
    public void getMyAchievement(APIRequestCallback<MyAchievementData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only the stored student id is sent.
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // GET to the student exam record endpoint; the reply is bound to MyAchievementData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/exam/record",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        MyAchievementData achievementData = JSONObject.parseObject(res, MyAchievementData.class);
                        if (callback != null) {
                            if (achievementData != null) {
                                callback.onSuccess(achievementData);
                            } else {
                                // A null result becomes 255 with the no-data message.
                                callback.onError(new Tuple2<>(255, "暂无数据"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 查询项目课程成绩
     *
     * @param pid      项目编号
     * @param callback
     */
    public void getAchievementByCourse(int page, String courseId, String pid, APIRequestCallback<CourseAchievementData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // page comes from the caller, and page_size is fixed at "10".
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        // cid, pid and the stored stu_id are always sent.
        paramsMap.put("cid", courseId);
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("pid", pid);

        // GET to the per-course exam record endpoint; a null parse becomes error 255 with the
        // network message.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/exam/record/course",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        CourseAchievementData achievementData = JSONObject.parseObject(res, CourseAchievementData.class);
                        if (callback != null) {
                            if (achievementData != null) {
                                callback.onSuccess(achievementData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取课程视频
     */
    public void getChapterVideoList(String courseId, APIRequestCallback<ChapterVideoData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only the course id is sent.
        paramsMap.put("cid", courseId);
        // postRequest; the reply is bound to ChapterVideoData, with a null result becoming 255.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/course/video",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        ChapterVideoData chapterVideoData = JSONObject.parseObject(res, ChapterVideoData.class);
                        if (callback != null) {
                            if (chapterVideoData != null) {
                                callback.onSuccess(chapterVideoData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 更新电子书阅读进度
     */
    public void updateProgress(int readPage, int lastPage, String bookId, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // Both page numbers are converted with String.valueOf, so a readPage of 12 and a lastPage
        // of 40 go out as "12" and "40"; their relation is not checked here.
        paramsMap.put("read_page", String.valueOf(readPage));
        paramsMap.put("last_read_page", String.valueOf(lastPage));
        paramsMap.put("eid", bookId);

        // postRequest to the read-progress endpoint; a null result becomes 255.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/update/book/read",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 添加书籍笔记
     */
    public void addBookNote(int page, String bookId, String content, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The int page is sent as book_page, and eid and content go as given, alongside the stored
        // stu_id.
        paramsMap.put("book_page", String.valueOf(page));
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("content", content);
        paramsMap.put("eid", bookId);

        // postRequest to the note add endpoint; a null result becomes 255.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/add/book/note",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取电子书指定页的笔记
     */
    public void getBookNotes(int page, String bookId, APIRequestCallback<BookNotListData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The page argument only sets book_page. The note list itself is always requested as page
        // "1" with page_size "100", so one call asks for up to 100 notes for that book page.
        paramsMap.put("book_page", String.valueOf(page));
        paramsMap.put("page", "1");
        paramsMap.put("page_size", "100");
        paramsMap.put("eid", bookId);
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // GET to the note list endpoint; the reply is bound to BookNotListData.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/book/note/list",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        BookNotListData stringData = JSONObject.parseObject(res, BookNotListData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 删除书籍笔记
     */
    public void deleteBookNote(String noteId, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only note_id is sent.
        paramsMap.put("note_id", noteId);

        // postRequest to the note delete endpoint; a null result becomes 255.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/book/note/delete",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取使用者系统设置
     */
    public void getSystemSetting(APIRequestCallback<SystemSettingData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only the stored student id is sent, under stu_id.
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // GET to the student config endpoint; a null result becomes 255 with the no-data message.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/system/stu/sys/cfg",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        SystemSettingData systemSettingData = JSONObject.parseObject(res, SystemSettingData.class);
                        if (callback != null) {
                            if (systemSettingData != null) {
                                callback.onSuccess(systemSettingData);
                            } else {
                                callback.onError(new Tuple2<>(255, "暂无数据"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 更新系统设置
     *
     * @param queryType  更改类型
     * @param callback
     */
    public void modifySystemSetting(String param, String queryType, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // stu_id, param and query_type are all sent as given, with no checks.
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("param", param);
        paramsMap.put("query_type", queryType);

        // postRequest to the config update endpoint; a null result becomes 255.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/system/stu/sys/cfg/update",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 购买记录
     */
    public void getPurchaseRecord(APIRequestCallback<PurchaseRecordData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only stu_id is sent.
        paramsMap.put("stu_id", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // GET to the purchase record endpoint; a null result becomes 255 with the no-data message.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/resource/stu/buy/record",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        PurchaseRecordData purchaseRecordData = JSONObject.parseObject(res, PurchaseRecordData.class);
                        if (callback != null) {
                            if (purchaseRecordData != null) {
                                callback.onSuccess(purchaseRecordData);
                            } else {
                                callback.onError(new Tuple2<>(255, "暂无数据"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 检查学生能否进入该直播间
     */
    public void enter_Check(String pid, String live_id, APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // pid, live_id and sid are all sent, with sid taken from the stored user info.
        paramsMap.put("pid", pid);
        paramsMap.put("live_id", live_id);
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // postRequest; the reply is only the StringData wrapper, and a null result becomes 255.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/room/enter/check",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData stringData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 购买项目
     */
    public void buyProject(String amount, String product_id, APIRequestCallback<BuyResultJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // amount is forwarded as the caller's string, with no numeric parsing or formatting here.
        paramsMap.put("amount", amount);
        paramsMap.put("product_id", product_id);
        // product_type is fixed at "1" in this method, and the stored student id is added under
        // sid.
        paramsMap.put("product_type", "1");
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // postRequest to the buy endpoint; the reply is bound to BuyResultJson.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/resource/buy",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        BuyResultJson stringData = JSONObject.parseObject(res, BuyResultJson.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 直播房间签名信息
     */
    public void getRoomSign(APIRequestCallback<RoomSignJson, Tuple2<Integer, String>> callback) {
        // No parameters; the cleared map is passed, so the GET carries no keys.
        paramsMap.clear();

        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/room/conf",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        // Bound to RoomSignJson; a null result becomes 255 with the no-data
                        // message.
                        RoomSignJson roomSignJson = JSONObject.parseObject(res, RoomSignJson.class);
                        if (callback != null) {
                            if (roomSignJson != null) {
                                callback.onSuccess(roomSignJson);
                            } else {
                                callback.onError(new Tuple2<>(255, "暂无数据"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 获取学生所选择的直播课程
     */
    public void getMyLivingCourse(APIRequestCallback<MyLivingCourse, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Only sid is sent.
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());

        // GET to the student lives endpoint; the reply is bound to MyLivingCourse.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/room/student/lives",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        MyLivingCourse course = JSONObject.parseObject(res, MyLivingCourse.class);
                        if (callback != null) {
                            if (course != null) {
                                callback.onSuccess(course);
                            } else {
                                callback.onError(new Tuple2<>(255, "暂无数据"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 绑定用户RegisterId
     */
    public void registerId(String id) {
        // Binds the given push registration id to the stored student, sending them as rid and sid.
        paramsMap.clear();
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("rid", id);

        // Fire and forget: all three handlers are empty, so the response, any error and completion
        // are all discarded, and the caller has no way to learn the outcome.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/user/jpush/profile/bind",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取视频课记录
     */
    public void getVideoInfo(String pid
            , String cid
            , String videoId
            , String chapterId
            , long total
            , APIRequestCallback<VideoInfoData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // All four ids are sent unconditionally, alongside the stored sid.
        paramsMap.put("pid", pid);
        paramsMap.put("cid", cid);
        paramsMap.put("video_id", videoId);
        paramsMap.put("chapter_id", chapterId);
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        // total is a long turned into its decimal string, so 5400 becomes "5400".
        paramsMap.put("total", String.valueOf(total));

        // GET on the same progress URL that uploadVideoInfo posts to; the HTTP method is the only
        // difference in the request line.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/sts/video/progress",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        VideoInfoData infoData = JSONObject.parseObject(res, VideoInfoData.class);
                        if (callback != null) {
                            if (infoData != null) {
                                callback.onSuccess(infoData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * 上传视频课记录
     */
    public void uploadVideoInfo(String pid
            , String cid
            , String videoId
            , String chapterId
            , String progress
            , APIRequestCallback<StringData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Sends the same four ids and sid as getVideoInfo, with progress added as the caller's
        // string in place of total.
        paramsMap.put("pid", pid);
        paramsMap.put("cid", cid);
        paramsMap.put("video_id", videoId);
        paramsMap.put("chapter_id", chapterId);
        paramsMap.put("sid", SharedPreUtils.getInstance().getUserInfo().getStu_id());
        paramsMap.put("progress", progress);

        // POST on the same progress URL that getVideoInfo reads with GET; a null result becomes
        // error 252.
        MainApiIO.getInstance().postRequest("https://www.edu-platform.example/cemooc/api/v1/sts/video/progress",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        StringData infoData = JSONObject.parseObject(res, StringData.class);
                        if (callback != null) {
                            if (infoData != null) {
                                callback.onSuccess(infoData);
                            } else {
                                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }


    /**
     * 获取全局配置
     */
    public void getSystemSettingNoAuth(APIRequestCallback<SettingData, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // client is fixed at "2", and no student id is sent, unlike in getSystemSetting.
        paramsMap.put("client", "2");

        // GET to the system config endpoint; the reply is bound to SettingData, and a null result
        // becomes 255.
        MainApiIO.getInstance().getRequest("https://www.edu-platform.example/cemooc/api/v1/system/config",
                paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String res) {
                        SettingData stringData = JSONObject.parseObject(res, SettingData.class);
                        if (callback != null) {
                            if (stringData != null) {
                                callback.onSuccess(stringData);
                            } else {
                                callback.onError(new Tuple2<>(255, "网络连接异常, 请检查网络设置"));
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }
}
