/*
 * Holds the fields of a book request as plain values, with one getter and one setter for each and
 * no checks or other logic.
 */
package com.belvitia.lelstudent.utils.baidu;

/**
 * Request bodies for adding a book.
 */
public class AddBookReq {

    /**
     * Where and with which serial number a book is added (the "data" of STUDENT_BOOKID_GETBOOK).
     */
    public static class IpInfo {
        private String city;
        private String province;
        private Double[] longitudeAndLatitude;
        private String SNCode;
        private String bookId;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public Double[] getLongitudeAndLatitude() {
            return longitudeAndLatitude;
        }

        /**
         * The array is stored as given, not copied, so later changes to the caller's array show
         * through the getter. Its length is not checked.
         */
        public void setLongitudeAndLatitude(Double[] longitudeAndLatitude) {
            this.longitudeAndLatitude = longitudeAndLatitude;
        }

        public String getSNCode() {
            return SNCode;
        }

        public void setSNCode(String SNCode) {
            this.SNCode = SNCode;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }
    }
}
