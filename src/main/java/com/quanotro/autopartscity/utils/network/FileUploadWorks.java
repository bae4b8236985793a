/*
 * Sends local images, videos and form fields to the server as multipart POST requests and hands
 * the server's reply to an RxJava observer supplied by the caller, on the Android main thread. A
 * private Retrofit interface declares the endpoints. One static service built from the shared
 * Retrofit instance serves every call. prepareFilePart turns a local path into a form-data part.
 * Every public method except upOneVideo first shrinks its pictures on an io thread, then starts
 * the upload on io and delivers the reply on main. Compression and upload failures both end in the
 * caller's onError.
 */
package com.quanotro.autopartscity.utils.network;

import android.content.Context;

import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.utils.ImageUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import top.zibin.luban.Luban;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class FileUploadWorks {

    /**
     * Media type given to every file part built by prepareFilePart and to the string part from
     * createPartFromString.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * Paths without a scheme are resolved against the base URL of the Retrofit instance from
     * RetrofitUtils. Methods taking varargs parts send one part per array element, and an empty
     * array sends none.
     */
    private interface FileUploadService {
        @Multipart
        @POST("wxmini/img_upload.rm")
        Observable<CommonBean<ImageObject>> upOneImage(@Part MultipartBody.Part file);

        @Multipart
        @POST("interaction/upload/video.rm")
        Observable<CommonBean<ImageObject>> upOneVideo(@Part MultipartBody.Part file);

        @Multipart
        @POST("plate/ocr.rm")
        Observable<CommonBean<ImageObject>> plateOCR(@Part MultipartBody.Part... file);

        /**
         * The token travels as a request header. Each map entry becomes a named part, sent
         * alongside the file parts.
         */
        @Multipart
        @POST("add_interaction.rm")
        Observable<CommonBean> publishInteraction(@Header("token") String token, @PartMap HashMap<String, RequestBody> params, @Part MultipartBody.Part... file);

        @Multipart
        @POST("userhead_update.rm")
        Observable<CommonBean> uploadUserHead(@Header("token") String token, @Part MultipartBody.Part file);

        @Multipart
        @POST("add_enquiry_first.rm")
        Observable<CommonBean> publishInquiryTypeOne(@Header("token") String token, @PartMap HashMap<String, RequestBody> params, @Part MultipartBody.Part... file);

        @Multipart
        @POST("add_enquiry_second.rm")
        Observable<CommonBean> publishInquiryTypeTwo(@Header("token") String token, @PartMap HashMap<String, RequestBody> params, @Part MultipartBody.Part... file);

        @Multipart
        @POST
        Observable<CommonBean> uploadFiles(@Url String url, @Part MultipartBody.Part... files);

        /**
         * Used by uploadSingleFile and uploadFiles with the fixed address below, so its reply type
         * differs from uploadUserHead even though both carry a token.
         */
        @Multipart
        @POST
        Observable<CommonBean<String>> uploadSingleFile(@Url String url,@Header("token") String token, @Part MultipartBody.Part file);
    }

    /**
     * Created when the class is first loaded, so RetrofitUtils must already be able to supply its
     * Retrofit instance by then.
     */
    protected static FileUploadService fileUploadService =
            RetrofitUtils.INSTANCE.getRetrofit().create(FileUploadService.class);

    private FileUploadWorks(){}

    /**
     * Wraps a plain value as a request body under the multipart media type.
     */
    private static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA) , descriptionString);
    }

    /**
     * The path is not checked here. OkHttp reads the file only when the request body is written,
     * so a missing or unreadable file fails at send time and reaches the observer as an error.
     */
    private static MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        File file = new File(fileUri);
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA),file);
        // The file's own name becomes the filename of the part, and partName is the form field
        // name the server sees.
        return MultipartBody.Part.createFormData(partName,file.getName(),requestFile);
    }

    /**
     * Compresses one picture with Luban, then posts the smaller file to the image endpoint.
     */
    public static void upOneImage(Context context, String pictureUrl, String partName,
                                  final CommonObserver<CommonBean<ImageObject>> result){
        prepareFilePart(partName, pictureUrl);
        // just emits on the caller's thread, and observeOn moves the compression step onto io so
        // the caller's thread does not block on file work.
        Flowable.just(pictureUrl).observeOn(Schedulers.io()).map(new Function<String, File>() {
            @Override
            public File apply(String s) throws Exception {
                // Luban's get() compresses synchronously and returns one output file per loaded
                // path, so with one path, index 0 is the only result.
                return Luban.with(context).load(s).get().get(0);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // The part is built from the compressed copy, not the picture originally passed
                // in.
                MultipartBody.Part part = prepareFilePart(partName, file.getAbsolutePath());
                // The upload is a separate subscription. Its success or failure reaches result
                // directly, while the error lambda below only covers the compression stage,
                // replaying that throwable into result as onError.
                fileUploadService.upOneImage(part)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            }
        }, throwable -> Observable.<CommonBean<ImageObject>>error(throwable).subscribe(result));
    }

    /**
     * Sends the file at the given path as-is, with no compression step, and reports to result on
     * the main thread.
     */
    public static void upOneVideo(Context context, String VideoUrl, String partName,
                                  final CommonObserver<CommonBean<ImageObject>> result){
        MultipartBody.Part part = prepareFilePart(partName, VideoUrl);
        fileUploadService.upOneVideo(part)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Same compress-then-post flow as upOneImage, but targets the plate OCR endpoint with a single
     * part.
     */
    public static void plateOCR(Context context, String pictureUrl, String partName,
                                  final CommonObserver<CommonBean<ImageObject>> result){
        Flowable.just(pictureUrl).observeOn(Schedulers.io()).map(new Function<String, File>() {
            @Override
            public File apply(String s) throws Exception {
                return Luban.with(context).load(s).get().get(0);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                MultipartBody.Part part = prepareFilePart(partName, file.getAbsolutePath());
                fileUploadService.plateOCR(part)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result);
            }
        }, throwable -> Observable.<CommonBean<ImageObject>>error(throwable).subscribe(result));
    }

    /**
     * Fixed absolute address used instead of the Retrofit base URL by both uploadSingleFile and
     * uploadFiles.
     */
    private static final String UPLOAD_SINGLE_FILE_URL = "https://api.partsapp.example/api/userhead_update.rm";

    /**
     * Everything runs in one chain, so errors from compression or the upload travel to the
     * observer without a separate error handler.
     */
    public static void uploadSingleFile(String uri, String token, String partName,
                                        Observer<CommonBean<String>> observer){
        // subscribeOn puts both the compression in map and the request built in flatMap on io.
        // Only the final delivery switches to the main thread.
        Observable.just(uri).subscribeOn(Schedulers.io())
                .map(s -> ImageUtils.compressImageFromResource(s,800,480))
                .flatMap(s -> {
                    // The path here is the one returned by ImageUtils.compressImageFromResource,
                    // not the caller's uri.
                    MultipartBody.Part filePart= prepareFilePart(partName,s);
                    return fileUploadService.uploadSingleFile(UPLOAD_SINGLE_FILE_URL,token,filePart);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Each path in the list is compressed and uploaded as its own request to the single-file
     * address. The observer therefore receives one CommonBean per file, and because flatMap merges
     * concurrent requests, replies can arrive in any order. An empty list completes without any
     * upload.
     */
    public static void uploadFiles(String shopno,
                                   List<String> uri,
                                   String token, String partName,
                                   Observer<CommonBean<String>> observer){
        Observable.fromIterable(uri).subscribeOn(Schedulers.io())
                .map(s -> ImageUtils.compressImageFromResource(s,800,480))
                .flatMap(s -> {
                    // Each file goes out under the same partName, since each request carries only
                    // one part.
                    MultipartBody.Part filePart= prepareFilePart(partName,s);
                    return fileUploadService.uploadSingleFile(UPLOAD_SINGLE_FILE_URL,token,filePart);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Compresses all pictures in one Luban call, then posts them together with the text fields in
     * a single request.
     */
    public static void publishInteraction(Context context,
            String token, HashMap<String, String> params, List<String> fileUri, String partName,
            Observer<CommonBean> observer){
        Flowable.just(fileUri).observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> s) throws Exception {
                        // Compressing the whole list at once yields one output file per input
                        // path, in the loaded order.
                        return Luban.with(context).load(s).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> newPaths) throws Exception {
                        // The array is sized to the compressed list. If the list is empty, the
                        // request is still sent, with no file parts.
                        MultipartBody.Part[] filesParts = new MultipartBody.Part[newPaths.size()];
                        for (int i = 0; i < newPaths.size(); i++){
                            // Field names are partName with the index appended, e.g. with partName
                            // "img" and three pictures the parts are img0, img1 and img2.
                            MultipartBody.Part filePart = prepareFilePart(partName + i, newPaths.get(i).getAbsolutePath());
                            filesParts[i] = filePart;
                        }
                        HashMap<String, RequestBody> partsHashMap = new HashMap<>();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Values are sent as text/plain parts, keyed by the map keys.
                            // Iteration order of the HashMap decides part order, which the server
                            // must not rely on.
                            partsHashMap.put(entry.getKey().toString(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue().toString()));
                        }
                        // The request starts from the main-thread consumer, so subscribeOn moves
                        // the network call back onto io.
                        fileUploadService.publishInteraction(token, partsHashMap, filesParts)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer);
                    }
                }, throwable -> Observable.<CommonBean>error(throwable).subscribe(observer));
    }

    /**
     * Compresses one avatar picture with Luban and sends it with the token to the avatar endpoint.
     */
    public static void uploadUserHead(Context context, String token, String filesPath, String partName,
                                      Observer<CommonBean> observer){
        Flowable.just(filesPath).observeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        // As in upOneImage, index 0 is the single compressed copy of the one
                        // loaded path.
                        return Luban.with(context).load(s).get().get(0);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File newPaths) throws Exception {
                        MultipartBody.Part filesParts;
                        MultipartBody.Part filePart = prepareFilePart(partName, newPaths.getAbsolutePath());
                        filesParts = filePart;
                        // Upload errors go straight to the observer. The lambda below replays only
                        // compression failures into it.
                        fileUploadService.uploadUserHead(token, filesParts)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer);
                    }
                }, throwable -> Observable.<CommonBean>error(throwable).subscribe(observer));
    }

    /**
     * Compresses two picture lists one after the other, car pictures first and then parts
     * pictures. It sends them with the text fields in one request only after both succeed. A
     * failure in either stage is replayed into the observer, and no request is sent.
     */
    public static void publishInquiryTypeOne(Context context,
            String token, HashMap<String, String> params, List<String> fileUri,
            List<String> partsImgsUrls, String carPartName, String partsPartName,
            Observer<CommonBean> observer){
        // The first stage handles fileUri, whose compressed result is captured by the nested
        // consumer below.
        Flowable.just(fileUri).observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> s) throws Exception {
                        return Luban.with(context).load(s).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> carImgsUrlsCompress) throws Exception {

                        // The second compression starts only after the first has delivered on the
                        // main thread, so the two lists are never compressed at the same time.
                        Flowable.just(partsImgsUrls).observeOn(Schedulers.io())
                                .map(new Function<List<String>, List<File>>() {
                                    @Override
                                    public List<File> apply(List<String> s) throws Exception {
                                        return Luban.with(context).load(s).get();
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(List<File> partsImgsUrlsCompress) throws Exception {
                                        // One array holds both groups, car files first, then parts
                                        // files. With 2 car and 3 parts pictures it has 5 slots.
                                        MultipartBody.Part[] filesParts = new MultipartBody.Part[carImgsUrlsCompress.size()+partsImgsUrlsCompress.size()];
                                        for (int i = 0; i < carImgsUrlsCompress.size(); i++){
                                            // Car parts fill slots 0 to n-1, named carPartName0,
                                            // carPartName1 and so on.
                                            MultipartBody.Part filePart = prepareFilePart(carPartName + i, carImgsUrlsCompress.get(i).getAbsolutePath());
                                            filesParts[i] = filePart;
                                        }
                                        // The loop continues from n, so parts pictures land after
                                        // the car pictures without overwriting them.
                                        for (int i = carImgsUrlsCompress.size(); i < carImgsUrlsCompress.size()+partsImgsUrlsCompress.size(); i++){
                                            // Subtracting n restarts both the name suffix and the
                                            // list index at zero. In the 2 + 3 example, slot 2
                                            // gets partsPartName0 from the first parts picture,
                                            // and slot 4 gets partsPartName2.
                                            MultipartBody.Part filePart = prepareFilePart(partsPartName + (i - carImgsUrlsCompress.size()), partsImgsUrlsCompress.get(i - carImgsUrlsCompress.size()).getAbsolutePath());
                                            filesParts[i] = filePart;
                                        }
                                        HashMap<String, RequestBody> partsHashMap = new HashMap<>();
                                        for (Map.Entry<String, String> entry : params.entrySet()) {
                                            partsHashMap.put(entry.getKey().toString(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue().toString()));
                                        }
                                        // The nested consumer runs on the main thread, so the
                                        // request is moved to io again before its reply is
                                        // observed on main.
                                        fileUploadService.publishInquiryTypeOne(token, partsHashMap, filesParts)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(observer);
                                    }
                                }, throwable -> Observable.<CommonBean>error(throwable).subscribe(observer));

                    }
                }, throwable -> Observable.<CommonBean>error(throwable).subscribe(observer));
    }

    /**
     * Same two-stage compression and combined request as publishInquiryTypeOne, sent to the second
     * inquiry endpoint.
     */
    public static void publishInquiryTypeTwo(Context context,
            String token, HashMap<String, String> params, List<String> fileUri,
            List<String> partsImgsUrls, String carPartName, String partsPartName,
            Observer<CommonBean> observer){
        // Car pictures are compressed first, and their files are held for the nested stage.
        Flowable.just(fileUri).observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> s) throws Exception {
                        return Luban.with(context).load(s).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> carImgsUrlsCompress) throws Exception {
                        // Parts pictures are compressed only after the car pictures succeed.
                        Flowable.just(partsImgsUrls).observeOn(Schedulers.io())
                                .map(new Function<List<String>, List<File>>() {
                                    @Override
                                    public List<File> apply(List<String> s) throws Exception {
                                        return Luban.with(context).load(s).get();
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(List<File> partsImgsUrlsCompress) throws Exception {
                                        // The layout matches type one: car files occupy the first
                                        // slots and parts files follow, each group numbered from
                                        // zero.
                                        MultipartBody.Part[] filesParts = new MultipartBody.Part[carImgsUrlsCompress.size()+partsImgsUrlsCompress.size()];
                                        for (int i = 0; i < carImgsUrlsCompress.size(); i++){
                                            MultipartBody.Part filePart = prepareFilePart(carPartName + i, carImgsUrlsCompress.get(i).getAbsolutePath());
                                            filesParts[i] = filePart;
                                        }
                                        for (int i = carImgsUrlsCompress.size(); i < carImgsUrlsCompress.size()+partsImgsUrlsCompress.size(); i++){
                                            MultipartBody.Part filePart = prepareFilePart(partsPartName + (i - carImgsUrlsCompress.size()), partsImgsUrlsCompress.get(i - carImgsUrlsCompress.size()).getAbsolutePath());
                                            filesParts[i] = filePart;
                                        }
                                        HashMap<String, RequestBody> partsHashMap = new HashMap<>();
                                        for (Map.Entry<String, String> entry : params.entrySet()) {
                                            partsHashMap.put(entry.getKey().toString(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue().toString()));
                                        }
                                        // Only the endpoint differs from type one. The token
                                        // header, text fields and file array are built the same
                                        // way.
                                        fileUploadService.publishInquiryTypeTwo(token, partsHashMap, filesParts)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(observer);
                                    }
                                }, throwable -> Observable.<CommonBean>error(throwable).subscribe(observer));

                    }
                }, throwable -> Observable.<CommonBean>error(throwable).subscribe(observer));
    }
}
