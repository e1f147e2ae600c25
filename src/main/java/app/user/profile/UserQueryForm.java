/*
 * Extends UserForm with a search keyword and a page number, each with a getter and a setter;
 * nothing checks the page value.
 */
package app.user.profile;

import com.app.model.form.UserForm;

public class UserQueryForm extends UserForm {

    public String keyword;
    public int page;

    public String getKeyword() {
        return keyword;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
