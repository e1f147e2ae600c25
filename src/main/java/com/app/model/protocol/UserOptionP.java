/*
 * Holds the option catalogue for editing a user profile: value lists per attribute, tag groups
 * with a selection limit, price, occupation and filter options, nickname length limits and a
 * completion progress value. Price, Tags and MainJob are inner, non-static classes, so creating
 * one requires an enclosing UserOptionP instance. action and nickname carry fastjson
 * serialize=false, so they are never written out when serializing. action picks the edit in
 * progress and is tested by isNickName and isRemark. All accessors store and return values as they
 * are, with no validation.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.bean.HomeTown;
import com.app.model.protocol.bean.OptionScore;
import com.app.model.protocol.bean.UserFilter;
import com.app.model.protocol.bean.VideoExample;

import java.util.HashMap;
import java.util.List;

public class UserOptionP extends BaseProtocol {
    private int level;
    /**
     * Starts as "" rather than null, so its getter never returns null unless it is set to null.
     */
    private String nickname_limit_text = "";
    //判断当前类型修改的type
    @JSONField(serialize = false)
    private String action;
    /**
     * Each List<String> from here through condition_friend_education is a plain option list that
     * stays null until set. hometown is the exception: it holds HomeTown objects instead of
     * strings.
     */
    private List<String> age;
    private List<String> height;
    private List<String> weight;
    private List<String> income;
    private List<String> appointment;
    private List<String> physique;
    private List<String> cohabitation;
    private List<String> education;
    private List<String> marriage;
    private List<String> car;
    private List<String> house;
    private List<String> drink;
    private List<String> cook;
    private List<String> smoke;
    private List<String> attractive_part;
    private List<String> living;
    private List<HomeTown> hometown;
    private List<String> condition_friend_age;
    private List<String> condition_friend_height;
    private List<String> condition_friend_income;
    private List<String> condition_friend_education;
    /**
     * This maps a String key to an OptionScore. As a HashMap, it does not define the order in
     * which keys are iterated.
     */
    private HashMap<String, OptionScore> profile_scores;
    /**
     * Each Tags group pairs an option list with its own max_select_count. personal_tags below uses
     * the same type.
     */
    private Tags tours;
    private Tags musics;
    private Tags sports;
    private Tags foots;
    /**
     * Unlike the Tags fields around it, audio_tag_options is a bare list with no selection limit
     * attached.
     */
    private List<String> audio_tag_options;
    private Tags movies;
    private Tags books;
    private List<VideoExample> examples;
    /**
     * serialize=false only stops fastjson from writing nickname out. Reading it from JSON and
     * setting it through setNickname still work, as they do for action.
     */
    @JSONField(serialize = false)
    private String nickname;
    private int min_duration;//最小时长
    private int max_duration;//最大时长
    private int max_price;
    private Tags personal_tags;

    /**
     * The defaults 20 and 2 remain in force only while the setters are never called. A set value
     * replaces them, and nothing checks that the maximum stays at or above the minimum.
     */
    private int nickname_max_limit = 20;//昵称最大字数限制
    private int nickname_min_limit = 2;//昵称最小字数限制
    /**
     * This defaults to 0. information_progress_text is kept separately and is not derived from it.
     */
    private int information_progress;//信息完成度
    private String information_progress_text;//信息完成度的文案
    /**
     * Each entry is an inner Price pairing a numeric price with a level and display text.
     */
    private List<Price> price_options;
    private List<MainJob> occupations;
    private List<UserFilter> user_filter;


    public String getAction() {
        return action;
    }

    public List<String> getAge() {
        return age;
    }

    public List<String> getAppointment() {
        return appointment;
    }

    public List<String> getAttractive_part() {
        return attractive_part;
    }

    public List<String> getAudio_tag_options() {
        return audio_tag_options;
    }

    public Tags getBooks() {
        return books;
    }

    public List<String> getCar() {
        return car;
    }

    public List<String> getCohabitation() {
        return cohabitation;
    }

    public List<String> getCondition_friend_age() {
        return condition_friend_age;
    }

    public List<String> getCondition_friend_education() {
        return condition_friend_education;
    }

    public List<String> getCondition_friend_height() {
        return condition_friend_height;
    }

    public List<String> getCondition_friend_income() {
        return condition_friend_income;
    }

    public List<String> getCook() {
        return cook;
    }

    public List<String> getDrink() {
        return drink;
    }

    public List<String> getEducation() {
        return education;
    }

    public List<VideoExample> getExamples() {
        return examples;
    }

    public Tags getFoots() {
        return foots;
    }

    public List<String> getHeight() {
        return height;
    }

    public List<HomeTown> getHometown() {
        return hometown;
    }

    public List<String> getHouse() {
        return house;
    }

    public List<String> getIncome() {
        return income;
    }

    public int getInformation_progress() {
        return information_progress;
    }

    public String getInformation_progress_text() {
        return information_progress_text;
    }

    public int getLevel() {
        return level;
    }

    public List<String> getLiving() {
        return living;
    }

    public List<String> getMarriage() {
        return marriage;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public int getMax_price() {
        return max_price;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public Tags getMovies() {
        return movies;
    }

    public Tags getMusics() {
        return musics;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_limit_text() {
        return nickname_limit_text;
    }

    public int getNickname_max_limit() {
        return nickname_max_limit;
    }

    public int getNickname_min_limit() {
        return nickname_min_limit;
    }

    public List<MainJob> getOccupations() {
        return occupations;
    }

    public Tags getPersonal_tags() {
        return personal_tags;
    }

    public List<String> getPhysique() {
        return physique;
    }

    public List<Price> getPrice_options() {
        return price_options;
    }

    /**
     * Returns the map itself rather than a copy, so changes made by the caller show up in this
     * object. The list getters behave the same way.
     */
    public HashMap<String, OptionScore> getProfile_scores() {
        return profile_scores;
    }

    public List<String> getSmoke() {
        return smoke;
    }

    public Tags getSports() {
        return sports;
    }

    public Tags getTours() {
        return tours;
    }

    public List<UserFilter> getUser_filter() {
        return user_filter;
    }

    public List<String> getWeight() {
        return weight;
    }

    /**
     * True only when action equals exactly "edit_name". equals is called on the literal, so a null
     * action gives false instead of throwing. The check is case-sensitive, so "Edit_name" is
     * false.
     */
    public boolean isNickName(){
        return "edit_name".equals(action);
    }

    /**
     * True only for "edit_remark". Because action holds a single value, isNickName and isRemark
     * are never both true. Any other action, including null, makes both false.
     */
    public boolean isRemark(){
        return "edit_remark".equals(action);
    }

    /**
     * The value set here is what isNickName and isRemark test. Because of serialize=false, it is
     * never written out when this object is serialized.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAge(List<String> age) {
        this.age = age;
    }

    public void setAppointment(List<String> appointment) {
        this.appointment = appointment;
    }

    public void setAttractive_part(List<String> attractive_part) {
        this.attractive_part = attractive_part;
    }

    public void setAudio_tag_options(List<String> audio_tag_options) {
        this.audio_tag_options = audio_tag_options;
    }

    public void setBooks(Tags books) {
        this.books = books;
    }

    public void setCar(List<String> car) {
        this.car = car;
    }

    public void setCohabitation(List<String> cohabitation) {
        this.cohabitation = cohabitation;
    }

    public void setCondition_friend_age(List<String> condition_friend_age) {
        this.condition_friend_age = condition_friend_age;
    }

    public void setCondition_friend_education(List<String> condition_friend_education) {
        this.condition_friend_education = condition_friend_education;
    }

    public void setCondition_friend_height(List<String> condition_friend_height) {
        this.condition_friend_height = condition_friend_height;
    }

    public void setCondition_friend_income(List<String> condition_friend_income) {
        this.condition_friend_income = condition_friend_income;
    }

    public void setCook(List<String> cook) {
        this.cook = cook;
    }

    public void setDrink(List<String> drink) {
        this.drink = drink;
    }

    public void setEducation(List<String> education) {
        this.education = education;
    }

    public void setExamples(List<VideoExample> examples) {
        this.examples = examples;
    }

    public void setFoots(Tags foots) {
        this.foots = foots;
    }

    public void setHeight(List<String> height) {
        this.height = height;
    }

    public void setHometown(List<HomeTown> hometown) {
        this.hometown = hometown;
    }

    public void setHouse(List<String> house) {
        this.house = house;
    }

    public void setIncome(List<String> income) {
        this.income = income;
    }

    public void setInformation_progress(int information_progress) {
        this.information_progress = information_progress;
    }

    public void setInformation_progress_text(String information_progress_text) {
        this.information_progress_text = information_progress_text;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiving(List<String> living) {
        this.living = living;
    }

    public void setMarriage(List<String> marriage) {
        this.marriage = marriage;
    }

    public void setMax_duration(int max_duration) {
        this.max_duration = max_duration;
    }

    public void setMax_price(int max_price) {
        this.max_price = max_price;
    }

    public void setMin_duration(int min_duration) {
        this.min_duration = min_duration;
    }

    public void setMovies(Tags movies) {
        this.movies = movies;
    }

    public void setMusics(Tags musics) {
        this.musics = musics;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_limit_text(String nickname_limit_text) {
        this.nickname_limit_text = nickname_limit_text;
    }

    /**
     * The value is stored as given. A maximum below nickname_min_limit is accepted without
     * complaint.
     */
    public void setNickname_max_limit(int nickname_max_limit) {
        this.nickname_max_limit = nickname_max_limit;
    }

    public void setNickname_min_limit(int nickname_min_limit) {
        this.nickname_min_limit = nickname_min_limit;
    }

    public void setOccupations(List<MainJob> occupations) {
        this.occupations = occupations;
    }

    public void setPersonal_tags(Tags personal_tags) {
        this.personal_tags = personal_tags;
    }

    public void setPhysique(List<String> physique) {
        this.physique = physique;
    }

    public void setPrice_options(List<Price> price_options) {
        this.price_options = price_options;
    }

    public void setProfile_scores(HashMap<String, OptionScore> profile_scores) {
        this.profile_scores = profile_scores;
    }

    public void setSmoke(List<String> smoke) {
        this.smoke = smoke;
    }

    public void setSports(Tags sports) {
        this.sports = sports;
    }

    public void setTours(Tags tours) {
        this.tours = tours;
    }

    public void setUser_filter(List<UserFilter> user_filter) {
        this.user_filter = user_filter;
    }

    public void setWeight(List<String> weight) {
        this.weight = weight;
    }

    /**
     * One price option: an int price, a level and the text shown for it. Being an inner class, it
     * can only be created through an enclosing UserOptionP.
     */
    public class Price {
        private int price;
        private int level;
        private String price_text;

        public int getLevel() {
            return level;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }
    }

    /**
     * A selectable tag group: the option strings plus the most that may be chosen. The count is
     * only stored here, nothing enforces it, and it is 0 when never set.
     */
    public class Tags {
        private List<String> list;
        private int max_select_count;

        public List<String> getList() {
            return list;
        }

        public int getMax_select_count() {
            return max_select_count;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public void setMax_select_count(int max_select_count) {
            this.max_select_count = max_select_count;
        }
    }

    /**
     * An occupation group: a heading title, the jobs under it and a select flag. The flag starts
     * as false and changes only through setSelect.
     */
    public class MainJob {
        private String job_title;
        private List<String> jobs;
        private boolean select;

        public String getJob_title() {
            return job_title;
        }

        public List<String> getJobs() {
            return jobs;
        }

        public boolean isSelect() {
            return select;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public void setJobs(List<String> jobs) {
            this.jobs = jobs;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
