/*
 * Holds the names under which screens pass values to each other as Intent extras. buildKey puts
 * each name behind the package prefix, so phoneKey is "com.fennovel.hddteacher.phone". Sender and
 * receiver must use the same constant for a value to arrive.
 */
package com.fennovel.hddteacher.tools;

public class Constant {

    /* Intent 传递 的协议*/

    public static final String clauseKey = buildKey("clause");

    public static final String resetPasswordKey = buildKey("resetPassword");

    public static final String isHomeworkKey = buildKey("isHomework");

    public static final String noticeIdKey = buildKey("noticeId");

    public static final String phoneKey = buildKey("phone");

    public static final String verificationCodeKey = buildKey("verificationCode");

    public static final String previewKey = buildKey("preview");

    public static final String multiImagesKey = buildKey("multiImages");

    /**
     * ProfilePictureHelper puts 1 here so the gallery picker returns a single image.
     */
    public static final String maxCountKey = buildKey("maxCount");

    public static final String selectPositionKey = buildKey("selectPosition");

    public static final String isConfirmKey = buildKey("isConfirm");
    public static final String classNameKey = buildKey("className");

    public static final String classIdKey = buildKey("classId");

    public static final String studentsKey = buildKey("students");

    public static final String studentIdKey = buildKey("studentId");

    public static final String studentsNumberKey = buildKey("studentsNumber");
    public static final String imeiKey = buildKey("imei");

    /**
     * Being a static method, it can be called by the field initialisers above while the class is
     * being initialised.
     */
    public static String buildKey(String key) {
        return "com.fennovel.hddteacher." + key;
    }
}
