/*
 * Holds a settings response as a tree of Serializable beans mapped to JSON through Gson
 * annotations. The tree has top-level status fields, an adv block of twelve slot objects, and a
 * set block of four numbered sections with tab labels. Gson fills private fields by reflection,
 * using the field name unless @SerializedName gives the key, so parsing does not need the setters.
 * Any key missing from the JSON leaves its field null, or 0 for ints, so every level of getters
 * can return null. Every nested class implements Serializable because Java serialization of the
 * root walks all its non-transient fields.
 */
package com.sc.scpet.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and copies serialized before the change no longer deserialize.
 */
public class SettingsRespBean  implements Serializable {

    /**
     * Mapped from the "adv" key by field name. It holds the twelve ad slot objects.
     */
    private AdvBean adv;
    private String errmsg;
    private String approve;
    private int statuscode;
    /**
     * Mapped from "set". When that key is absent this stays null, and getSet().getSectionOne()
     * then throws NullPointerException.
     */
    private SetBean set;

    /**
     * Returns the stored object itself, so changes made through it show up in this bean.
     */
    public AdvBean getAdv() {
        return adv;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getApprove() {
        return approve;
    }

    /**
     * Returns 0 when "statuscode" is missing, which cannot be told apart from an explicit 0.
     */
    public int getStatuscode() {
        return statuscode;
    }

    public void setAdv(AdvBean adv) {
        this.adv = adv;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public SetBean getSet() {
        return set;
    }

    public void setSet(SetBean set) {
        this.set = set;
    }

    /**
     * Holds twelve fields, each a distinct class with the same canshow, cp and prshow members. The
     * classes are separate types, so a value from one slot cannot be assigned to a field typed for
     * another slot.
     */
    public static class AdvBean  implements Serializable{

        /**
         * Keys such as "interact_award" match these fields only because the field names keep the
         * JSON's snake_case, and Gson's default naming does no case conversion.
         */
        private InteractAwardBean interact_award;
        private InteractDetailBean interact_detail;
        private LaunchScreenBean launch_screen;
        private PicAwardBean pic_award;
        private PicDetailBean pic_detail;
        private PicDownloadBean pic_download;
        private VideoAwardBean video_award;
        private VideoDetailBean video_detail;
        private VideoDownloadBean video_download;
        private VideoPauseBean video_pause;
        // JSON keys start with a digit, so they are mapped explicitly
        @SerializedName("3d_award")
        private ThreeDAwardBean threeDAward;
        /**
         * As with the field above, this key is fixed by the annotation. The field and its getter
         * can be renamed without changing which JSON value fills them.
         */
        @SerializedName("3d_detail")
        private ThreeDDetailBean threeDDetail;

        public InteractAwardBean getInteract_award() {
            return interact_award;
        }

        public InteractDetailBean getInteract_detail() {
            return interact_detail;
        }

        public LaunchScreenBean getLaunch_screen() {
            return launch_screen;
        }

        public PicAwardBean getPic_award() {
            return pic_award;
        }

        public PicDetailBean getPic_detail() {
            return pic_detail;
        }

        public PicDownloadBean getPic_download() {
            return pic_download;
        }

        public VideoAwardBean getVideo_award() {
            return video_award;
        }

        public VideoDetailBean getVideo_detail() {
            return video_detail;
        }

        public VideoDownloadBean getVideo_download() {
            return video_download;
        }

        public VideoPauseBean getVideo_pause() {
            return video_pause;
        }

        /**
         * Returns null when the response has no "3d_award" object.
         */
        public ThreeDAwardBean getThreeDAward() {
            return threeDAward;
        }

        public ThreeDDetailBean getThreeDDetail() {
            return threeDDetail;
        }

        /**
         * Setters exist for building or changing the bean in code. Gson writes the fields directly
         * and does not call them.
         */
        public void setInteract_award(InteractAwardBean interact_award) {
            this.interact_award = interact_award;
        }

        public void setInteract_detail(InteractDetailBean interact_detail) {
            this.interact_detail = interact_detail;
        }

        public void setLaunch_screen(LaunchScreenBean launch_screen) {
            this.launch_screen = launch_screen;
        }

        public void setPic_award(PicAwardBean pic_award) {
            this.pic_award = pic_award;
        }

        public void setPic_detail(PicDetailBean pic_detail) {
            this.pic_detail = pic_detail;
        }

        public void setPic_download(PicDownloadBean pic_download) {
            this.pic_download = pic_download;
        }

        public void setVideo_award(VideoAwardBean video_award) {
            this.video_award = video_award;
        }

        public void setVideo_detail(VideoDetailBean video_detail) {
            this.video_detail = video_detail;
        }

        public void setVideo_download(VideoDownloadBean video_download) {
            this.video_download = video_download;
        }

        public void setVideo_pause(VideoPauseBean video_pause) {
            this.video_pause = video_pause;
        }

        public void setThreeDAward(ThreeDAwardBean threeDAward) {
            this.threeDAward = threeDAward;
        }

        public void setThreeDDetail(ThreeDDetailBean threeDDetail) {
            this.threeDDetail = threeDDetail;
        }

        /**
         * Filled from adv.interact_award. For {"canshow":1,"cp":"a","prshow":2}, getCanshow()
         * returns 1, getCp() returns "a" and getPrshow() returns 2.
         */
        public static class InteractAwardBean implements Serializable{

            /**
             * canshow and prshow are ints, so an absent key reads as 0 and cannot be told apart
             * from an explicit 0.
             */
            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.interact_detail. It has the same three members as InteractAwardBean but
         * is a separate type.
         */
        public static class InteractDetailBean implements Serializable{

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.launch_screen and reached as getAdv().getLaunch_screen(), and either
         * step of that chain can return null.
         */
        public static class LaunchScreenBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.pic_award. cp is a String, so a number sent for it arrives as text: 5
         * becomes "5".
         */
        public static class PicAwardBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.pic_detail. Each parse builds new instances, so beans from separate
         * parses hold separate slot objects.
         */
        public static class PicDetailBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.pic_download. Its fields keep whatever values the setters are given,
         * with no range checks.
         */
        public static class PicDownloadBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.video_award. When the JSON value for this key is null rather than an
         * object, the field stays null.
         */
        public static class VideoAwardBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.video_detail. It is serialized along with the root because it implements
         * Serializable, as every slot class here does.
         */
        public static class VideoDetailBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.video_download. prshow is an int, so a JSON value like 1.5 fails to
         * parse instead of being rounded.
         */
        public static class VideoDownloadBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.video_pause, the last of the ten slots matched by plain field name.
         */
        public static class VideoPauseBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.3d_award through the annotation on threeDAward, not through its class or
         * field name.
         */
        public static class ThreeDAwardBean implements Serializable {

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }

        /**
         * Filled from adv.3d_detail. It has the same member layout as ThreeDAwardBean.
         */
        public static class ThreeDDetailBean implements Serializable{

            private int canshow;
            private String cp;
            private int prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public int getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(int prshow) {
                this.prshow = prshow;
            }
        }
    }

    /**
     * Holds four sections, each with a name and a tab object whose keys begin with the section's
     * digit. Section one uses "11" to "15", and the other three use two keys each.
     */
    public static class SetBean implements Serializable {

        // Sections are keyed "1".."4" in the JSON
        @SerializedName("1")
        private SectionOneBean sectionOne;
        @SerializedName("2")
        private SectionTwoBean sectionTwo;
        @SerializedName("3")
        private SectionThreeBean sectionThree;
        @SerializedName("4")
        private SectionFourBean sectionFour;

        public SectionOneBean getSectionOne() {
            return sectionOne;
        }

        /**
         * Example: {"set":{"2":{"name":"n","tab":{"21":"x","22":"y"}}}} gives "x" from
         * getSet().getSectionTwo().getTab().getFirst(), while getSectionOne() returns null.
         */
        public SectionTwoBean getSectionTwo() {
            return sectionTwo;
        }

        public SectionThreeBean getSectionThree() {
            return sectionThree;
        }

        public SectionFourBean getSectionFour() {
            return sectionFour;
        }


        public void setSectionOne(SectionOneBean sectionOne) {
            this.sectionOne = sectionOne;
        }

        public void setSectionTwo(SectionTwoBean sectionTwo) {
            this.sectionTwo = sectionTwo;
        }

        public void setSectionThree(SectionThreeBean sectionThree) {
            this.sectionThree = sectionThree;
        }

        public void setSectionFour(SectionFourBean sectionFour) {
            this.sectionFour = sectionFour;
        }

        /**
         * The only section with a five-entry tab. Its name is matched by the plain field name
         * "name".
         */
        public static class SectionOneBean implements Serializable {

            private String name;
            /**
             * Typed TabBean, which is distinct from the TabBeanX to TabBeanXXX types of the other
             * sections, so tabs cannot be moved between sections without conversion.
             */
            private TabBean tab;

            public String getName() {
                return name;
            }

            /**
             * Returns the TabBean built from this section's "tab" object, or null when that object
             * is absent.
             */
            public TabBean getTab() {
                return tab;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTab(TabBean tab) {
                this.tab = tab;
            }

            /**
             * Maps keys "11" to "15" onto first to fifth in order. A key outside that range, such
             * as "16", matches no field and is ignored.
             */
            public static class TabBean implements Serializable{
                @SerializedName("11")
                private String first;
                @SerializedName("12")
                private String second;
                @SerializedName("13")
                private String third;
                @SerializedName("14")
                private String fourth;
                @SerializedName("15")
                private String fifth;

                /**
                 * null when "11" is absent from this tab.
                 */
                public String getFirst() {
                    return first;
                }

                public String getSecond() {
                    return second;
                }

                public String getThird() {
                    return third;
                }

                public String getFourth() {
                    return fourth;
                }

                public String getFifth() {
                    return fifth;
                }

                public void setFirst(String first) {
                    this.first = first;
                }

                public void setSecond(String second) {
                    this.second = second;
                }

                public void setThird(String third) {
                    this.third = third;
                }

                public void setFourth(String fourth) {
                    this.fourth = fourth;
                }

                public void setFifth(String fifth) {
                    this.fifth = fifth;
                }
            }
        }

        /**
         * Holds section "2", whose tab uses only the keys "21" and "22".
         */
        public static class SectionTwoBean implements Serializable {

            private String name;
            private TabBeanX tab;

            /**
             * name is a plain field in every section, so each section's JSON must use the key
             * "name" for it to be filled.
             */
            public String getName() {
                return name;
            }

            public TabBeanX getTab() {
                return tab;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTab(TabBeanX tab) {
                this.tab = tab;
            }

            /**
             * A tab with only first and second, so a "23" key in the JSON is dropped.
             */
            public static class TabBeanX implements Serializable {
                @SerializedName("21")
                private String first;
                @SerializedName("22")
                private String second;

                public String getFirst() {
                    return first;
                }

                public String getSecond() {
                    return second;
                }

                public void setFirst(String first) {
                    this.first = first;
                }

                public void setSecond(String second) {
                    this.second = second;
                }
            }
        }

        /**
         * Holds section "3", with the same layout as section two but keys "31" and "32".
         */
        public static class SectionThreeBean  implements Serializable{

            private String name;
            private TabBeanXX tab;

            public String getName() {
                return name;
            }

            public TabBeanXX getTab() {
                return tab;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTab(TabBeanXX tab) {
                this.tab = tab;
            }

            /**
             * Key prefixes must match the section: putting "21" under section three's tab leaves
             * both of these fields null.
             */
            public static class TabBeanXX implements Serializable{
                @SerializedName("31")
                private String first;
                @SerializedName("32")
                private String second;

                public String getFirst() {
                    return first;
                }

                public String getSecond() {
                    return second;
                }

                public void setFirst(String first) {
                    this.first = first;
                }

                public void setSecond(String second) {
                    this.second = second;
                }
            }
        }

        /**
         * Holds section "4", the last one mapped. A "5" key under set is ignored.
         */
        public static class SectionFourBean  implements Serializable{

            private String name;
            private TabBeanXXX tab;

            public String getName() {
                return name;
            }

            public TabBeanXXX getTab() {
                return tab;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTab(TabBeanXXX tab) {
                this.tab = tab;
            }

            /**
             * Maps "41" and "42". If a tab value in the JSON is a number, Gson stores its text, so
             * 7 becomes "7".
             */
            public static class TabBeanXXX  implements Serializable{
                @SerializedName("41")
                private String first;
                @SerializedName("42")
                private String second;

                public String getFirst() {
                    return first;
                }

                public String getSecond() {
                    return second;
                }

                /**
                 * Setters change only this tab object. The enclosing section and SetBean see the
                 * change because they hold the same reference.
                 */
                public void setFirst(String first) {
                    this.first = first;
                }

                public void setSecond(String second) {
                    this.second = second;
                }
            }
        }
    }
}
