/*
 * Serializable user profile whose counts are mostly held as strings. Both constructors set
 * viewsCount to "0" and superStar to false. genderLabel maps a gender code to text, and
 * getGenderCode supplies "1" when no code is set, so the two can be chained. getDisplayName
 * title-cases the stored name, and toString dumps the fields under snake_case keys.
 */
package app.model;

import java.io.Serializable;
import java.util.StringTokenizer;

public class User2 implements Serializable {

    public String profilePic;
    public String name;
    public String username;
    public String bio;
    public String about;
    public String boloScore;
    public String answerCount;
    public String questionCount;
    public String instaLink;
    public String twitterLink;

    public String coverPic;
    /**
     * View counts are strings, so any arithmetic needs parsing first; "0" is the default that both
     * constructors set.
     */
    public String viewsCount;
    public String totalViewsCount;
    public String dateJoined;
    public String mobileNo;
    public String paytmNo;
    public int vbCount;
    public boolean superStar;
    public boolean expert = false;
    public boolean business;
    public boolean verified;
    public boolean following;
    public String followCount;
    public String followerCount;
    public int userId;
    public String email;
    public String genderCode;
    public String language;

    public User2() {
        viewsCount = "0";
        vbCount = 0;
        superStar = false;
    }

    /**
     * Maps "1", "2" and "3" to Male, Female and Other, and any other code to an empty string; a
     * null argument throws NullPointerException, because a switch on a String dereferences it.
     */
    public static String genderLabel(String gender) {
        switch (gender) {
            case "1":
                return "Male";
            case "2":
                return "Female";
            case "3":
                return "Other";
            default:
                return "";
        }
    }

    /**
     * Treats an unset code as "1", so genderLabel(getGenderCode()) yields "Male" for a user with
     * no genderCode.
     */
    public String getGenderCode(){
        return genderCode ==null?"1": genderCode;
    }

    /**
     * Splits name on whitespace, lowercases each token and upper-cases its first letter, joining
     * the tokens with single spaces: "  hELLO   wORLD " becomes "Hello World". A null name makes
     * StringTokenizer throw; the catch prints the error and the method returns an empty string.
     */
    public String getDisplayName() {
        String name = this.name;
        StringBuilder sb = new StringBuilder();
        try {
            StringTokenizer st = new StringTokenizer(name);
            while (st.hasMoreTokens()) {
                String token = st.nextToken().toLowerCase();
                // The first token gets no leading space and each later one gets exactly one,
                // however much whitespace separated them in name.
                if (sb.length() == 0) {
                    sb.append(token.substring(0, 1).toUpperCase()).append(token.substring(1));
                } else {
                    sb.append(" ").append(token.substring(0, 1).toUpperCase()).append(token.substring(1));//note it's spaces!
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Field-by-field constructor; besides the arguments it sets expert and superStar to false and
     * viewsCount to "0", matching the no-arg defaults.
     */
    public User2(String profilePic, String name, String username, String bio, String about, String boloScore, int userId, String followCount, String followerCount) {
        this.profilePic = profilePic;
        this.name = name;
        this.username = username;
        this.bio = bio;
        this.about = about;
        this.boloScore = boloScore;
        this.userId = userId;
        this.followCount = followCount;
        this.followerCount = followerCount;
        expert = false;
        superStar = false;
        viewsCount = "0";
    }

    @Override
    public String toString() {
        return "User{" +
                "profile_pic='" + profilePic + '\'' +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", bio='" + bio + '\'' +
                ", about='" + about + '\'' +
                ", bolo_score='" + boloScore + '\'' +
                ", answer_count='" + answerCount + '\'' +
                ", question_count='" + questionCount + '\'' +
                ", insta_link='" + instaLink + '\'' +
                ", twitter_link='" + twitterLink + '\'' +
                ", cover_pic='" + coverPic + '\'' +
                ", views_count='" + viewsCount + '\'' +
                ", total_views_count='" + totalViewsCount + '\'' +
                ", date_joined='" + dateJoined + '\'' +
                ", mobile_no='" + mobileNo + '\'' +
                ", paytm_no='" + paytmNo + '\'' +
                ", vb_count=" + vbCount +
                ", is_super_star=" + superStar +
                ", is_expert=" + expert +
                ", is_business=" + business +
                ", is_following=" + following +
                ", user_id=" + userId +
                ", follow_count='" + followCount + '\'' +
                ", follower_count='" + followerCount + '\'' +
                '}';
    }

}
