/*
 * Declares the remote endpoints the app calls through Retrofit. Every method is a form-encoded
 * POST whose body is built from the caller's key/value map. Each returns an unexecuted Call that
 * the caller must run with execute() or enqueue(). The relative paths in @POST are resolved
 * against the base URL of the Retrofit instance that creates the implementation. Responses are
 * decoded into a BaseRetroResponse wrapper, or a BaseRetroResponseQuiz wrapper for the four quiz
 * endpoints. The generic argument names the list type expected in the payload.
 */
package com.syvitia.utlis;

import com.syvitia.model.AboutUs;
import com.syvitia.model.AppoitmentHistory;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Blood;
import com.syvitia.model.Branch;
import com.syvitia.model.ContactUs;
import com.syvitia.model.Diet;
import com.syvitia.model.DoctorsList;
import com.syvitia.model.DrName;
import com.syvitia.model.FAQ;
import com.syvitia.model.FeedBack;
import com.syvitia.model.FeedBackList;
import com.syvitia.model.Fetus;
import com.syvitia.model.Guideline;
import com.syvitia.model.LineGraph;
import com.syvitia.model.LineGraphWeight;
import com.syvitia.model.Mobile;
import com.syvitia.model.Pregancy;
import com.syvitia.model.Services;
import com.syvitia.model.Testimonial;
import com.syvitia.model.TestimonialVideo;
import com.syvitia.model.TimeSlot;
import com.syvitia.model.VitalList;
import com.syvitia.quiz.model.BaseRetroResponseQuiz;
import com.syvitia.quiz.model.DescriptionResponse;
import com.syvitia.quiz.model.Notificationlist;
import com.syvitia.quiz.model.QuizAmountResponse;
import com.syvitia.quiz.model.QuizDetailsResponse;
import com.syvitia.quiz.model.TopicResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitAPI {

    /**
     * Decodes into Vitals objects from this package. Their toString yields only the type label, so
     * a list of them can be rendered as text directly.
     */
    @FormUrlEncoded
    @POST("getVitals")
    Call<BaseRetroResponse<ArrayList<Vitals>>> getVitals(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getVitalInfo")
    Call<BaseRetroResponse<ArrayList<VitalList>>> getVitalInfo(@FieldMap Map<String, String> params);

    /**
     * Declared with the raw BaseRetroResponse type, so no element class is given for any payload.
     * Callers read only the wrapper's own fields. The same holds for patient_appointment,
     * CancelAppoitment and submitVitalInfo.
     */
    @FormUrlEncoded
    @POST("addFeedback")
    Call<BaseRetroResponse> addFeedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getNotificationList")
    Call<BaseRetroResponse<ArrayList<Notificationlist>>> getNotificationList(@FieldMap Map<String, String> params);

    /**
     * The quiz endpoints take HashMap rather than Map and decode into BaseRetroResponseQuiz, a
     * separate wrapper from BaseRetroResponse. A caller holding a plain Map must copy it into a
     * HashMap before calling these four methods.
     */
    @FormUrlEncoded
    @POST("getQuizAmount")
    Call<BaseRetroResponseQuiz<List<QuizAmountResponse>>> getQuizAmount(@FieldMap HashMap<String, String> params);

    /**
     * The Java method name differs from the path: calling getTopic posts to getSelectTopic.
     */
    @FormUrlEncoded
    @POST("getSelectTopic")
    Call<BaseRetroResponseQuiz<List<TopicResponse>>> getTopic(@FieldMap HashMap<String, String> params);

    /**
     * Likewise, getDescription posts to getQuizDescription.
     */
    @FormUrlEncoded
    @POST("getQuizDescription")
    Call<BaseRetroResponseQuiz<List<DescriptionResponse>>> getDescription(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getQuizDetails")
    Call<BaseRetroResponseQuiz<List<QuizDetailsResponse>>> getQuizDetails(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getFeedbackQuestions")
    Call<BaseRetroResponse<ArrayList<FeedBack>>> getFeedbackQuestions(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_faq_List")
    Call<BaseRetroResponse<ArrayList<FAQ>>> get_faq_List(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("about_us")
    Call<BaseRetroResponse<List<AboutUs>>> about_us(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_video_testimonial_List")
    Call<BaseRetroResponse<ArrayList<TestimonialVideo>>> get_testimonial_Video(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_testimonial_List")
    Call<BaseRetroResponse<ArrayList<Testimonial>>> get_testimonial_List(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_patient_fetus_growthDetails")
    Call<BaseRetroResponse<ArrayList<Fetus>>> get_patient_fetus_growthDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_patient_pregnancy_treatmentDetails")
    Call<BaseRetroResponse<ArrayList<Pregancy>>> get_patient_pregnancy_treatmentDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_diet_catalogue_List")
    Call<BaseRetroResponse<ArrayList<Diet>>> get_diet_catalogue_List(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_health_tips")
    Call<BaseRetroResponse<ArrayList<Guideline>>> get_health_tips(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getOrganizationMobile")
    Call<BaseRetroResponse<List<Mobile>>> getOrganizationMobile(@FieldMap Map<String, String> params);

    /**
     * The method name getDoctor posts to getDoctors and decodes DrName items. This is separate
     * from getDoctorsList further down, which decodes DoctorsList items.
     */
    @FormUrlEncoded
    @POST("getDoctors")
    Call<BaseRetroResponse<ArrayList<DrName>>> getDoctor(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("appointment_time_slot")
    Call<BaseRetroResponse<ArrayList<TimeSlot>>> appointment_time_slot(@FieldMap Map<String, String> params);


    /**
     * Returns the raw wrapper, so the outcome of the booking is read from the wrapper's fields
     * alone.
     */
    @FormUrlEncoded
    @POST("patient_appointment")
    Call<BaseRetroResponse> patient_appointment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("appointment_history")
    Call<BaseRetroResponse<List<AppoitmentHistory>>> appointment_history(@FieldMap Map<String, String> params);

    /**
     * The Java name differs from the path: calling CancelAppoitment posts to cancelAppointment.
     */
    @FormUrlEncoded
    @POST("cancelAppointment")
    Call<BaseRetroResponse> CancelAppoitment(@FieldMap Map<String, String> params);

    /**
     * Height and weight growth use separate endpoints and separate item classes, LineGraph and
     * LineGraphWeight. A caller needing both series makes two calls.
     */
    @FormUrlEncoded
    @POST("getHeightGrowth")
    Call<BaseRetroResponse<ArrayList<LineGraph>>> getHeightGrowth(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getWeightGrowth")
    Call<BaseRetroResponse<ArrayList<LineGraphWeight>>> getWeightGrowth(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("submitVitalInfo")
    Call<BaseRetroResponse> submitVitalInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("services_us")
    Call<BaseRetroResponse<List<Services>>> services_us(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getDoctorsList")
    Call<BaseRetroResponse<ArrayList<DoctorsList>>> getDoctorsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getBlood")
    Call<BaseRetroResponse<ArrayList<Blood>>> getBlood(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("branch_data")
    Call<BaseRetroResponse<ArrayList<Branch>>> branch_data(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("contact_us")
    Call<BaseRetroResponse<ArrayList<ContactUs>>> contact_us(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getFeedbackList")
    Call<BaseRetroResponse<ArrayList<FeedBackList>>> getFeedbackList(@FieldMap Map<String, String> params);
}
