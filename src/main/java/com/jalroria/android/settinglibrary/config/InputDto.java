/*
 * Describes one form input: its field name, data value, description, kind and type, flags such as
 * enabled, visible and insertable, validation and generation rules, an answer and an error text.
 * It also carries a check-state flag and the Android View that was bound to it. Flags and length
 * are stored as text, not as booleans or numbers. Equality and hashing cover every field except
 * tag, including the bound View. The object's identity in hash-based collections therefore depends
 * on which view is attached.
 */
package com.jalroria.android.settinglibrary.config;

import android.view.View;

public class InputDto {

    private String fieldName;
    private String dataSource;
    private String dataValue;
    private String description;
    private String inputType;/*动态获取*/
    private String enabled;
    /**
     * The length is held as text, and nothing in this class parses or checks it.
     */
    private String length;
    private String inputKind;
    private String visible;/*是否显示*/
    private String tag;
    private String sql;
    private String answer;/*答案*/
    private String dataOrigin;
    private String validationRule;/*校验规则*/
    private String generationRule;/*生成规则*/
    private String insertable;/*是否可插入*/
    private String errorDescription;
    /**
     * Starts false and is included in equals, hashCode and toString.
     */
    private boolean checkState = false;//填写检查是否能过
    /**
     * Set only through setInputView. Because equals and hashCode include it, two inputs that are
     * alike except for their view objects are unequal.
     */
    private View inputView;

    /*
     * --------------------------------------------------dto的get和set----------------
     * */

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Binding a view changes hashCode. Do it before the object is used as a HashMap key or stored
     * in a HashSet, or later lookups will miss it.
     */
    public void setInputView(View view) {
        this.inputView = view;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Compares checkState first, then each string field with null-safe equality (two nulls match),
     * and finally inputView. tag is the only field left out, so two inputs that differ only in tag
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of any subclass never equals a
        // plain InputDto.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InputDto inputDto = (InputDto) o;

        if (checkState != inputDto.checkState) {
            return false;
        }
        if (fieldName != null ? !fieldName.equals(inputDto.fieldName) : inputDto.fieldName != null) {
            return false;
        }
        if (dataSource != null ? !dataSource.equals(inputDto.dataSource) : inputDto.dataSource != null) {
            return false;
        }
        if (dataValue != null ? !dataValue.equals(inputDto.dataValue) : inputDto.dataValue != null) {
            return false;
        }
        if (description != null ? !description.equals(inputDto.description) : inputDto.description != null) {
            return false;
        }
        if (inputType != null ? !inputType.equals(inputDto.inputType) : inputDto.inputType != null) {
            return false;
        }
        if (enabled != null ? !enabled.equals(inputDto.enabled) : inputDto.enabled != null) {
            return false;
        }
        if (length != null ? !length.equals(inputDto.length) : inputDto.length != null) {
            return false;
        }
        if (inputKind != null ? !inputKind.equals(inputDto.inputKind) : inputDto.inputKind != null) {
            return false;
        }
        if (visible != null ? !visible.equals(inputDto.visible) : inputDto.visible != null) {
            return false;
        }
        if (sql != null ? !sql.equals(inputDto.sql) : inputDto.sql != null) {
            return false;
        }
        if (answer != null ? !answer.equals(inputDto.answer) : inputDto.answer != null) {
            return false;
        }
        if (dataOrigin != null ? !dataOrigin.equals(inputDto.dataOrigin) : inputDto.dataOrigin != null) {
            return false;
        }
        if (validationRule != null ? !validationRule.equals(inputDto.validationRule) : inputDto.validationRule != null) {
            return false;
        }
        if (generationRule != null ? !generationRule.equals(inputDto.generationRule) : inputDto.generationRule != null) {
            return false;
        }
        if (insertable != null ? !insertable.equals(inputDto.insertable) : inputDto.insertable != null) {
            return false;
        }
        if (errorDescription != null ? !errorDescription.equals(inputDto.errorDescription) : inputDto.errorDescription != null) {
            return false;
        }
        // Unless the view's class overrides equals, this compares views by identity. Two DTOs
        // holding separate view objects with the same content are then unequal.
        return inputView != null ? inputView.equals(inputDto.inputView) : inputDto.inputView == null;
    }

    public View getInputView() {
        return inputView;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setInputKind(String inputKind) {
        this.inputKind = inputKind;
    }

    public String getInputKind() {
        return inputKind;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getVisible() {
        return visible;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setValidationRule(String validationRule) {
        this.validationRule = validationRule;
    }

    public String getValidationRule() {
        return validationRule;
    }

    public void setGenerationRule(String generationRule) {
        this.generationRule = generationRule;
    }

    public String getGenerationRule() {
        return generationRule;
    }

    public void setInsertable(String insertable) {
        this.insertable = insertable;
    }

    public String getInsertable() {
        return insertable;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Folds the same 18 fields as equals, in declaration order, multiplying by 31 at each step and
     * adding the field's hash, or 0 for null. Int overflow wraps silently. Example: with only
     * fieldName set and every other field null or false, the 17 later steps each multiply by 31
     * and add 0. The result is then fieldName.hashCode() times 31 to the 17th power, wrapped to an
     * int.
     */
    @Override
    public int hashCode() {
        int result = fieldName != null ? fieldName.hashCode() : 0;
        result = 31 * result + (dataSource != null ? dataSource.hashCode() : 0);
        result = 31 * result + (dataValue != null ? dataValue.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (inputType != null ? inputType.hashCode() : 0);
        result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
        result = 31 * result + (length != null ? length.hashCode() : 0);
        result = 31 * result + (inputKind != null ? inputKind.hashCode() : 0);
        result = 31 * result + (visible != null ? visible.hashCode() : 0);
        result = 31 * result + (sql != null ? sql.hashCode() : 0);
        result = 31 * result + (answer != null ? answer.hashCode() : 0);
        result = 31 * result + (dataOrigin != null ? dataOrigin.hashCode() : 0);
        result = 31 * result + (validationRule != null ? validationRule.hashCode() : 0);
        result = 31 * result + (generationRule != null ? generationRule.hashCode() : 0);
        result = 31 * result + (insertable != null ? insertable.hashCode() : 0);
        result = 31 * result + (errorDescription != null ? errorDescription.hashCode() : 0);
        // true adds 1 and false adds 0 at this step.
        result = 31 * result + (checkState ? 1 : 0);
        result = 31 * result + (inputView != null ? inputView.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints each field under a short label that often differs from its Java name, for example
        // fieldName as zd and visible as isshow. tag is omitted. A null field prints as the text
        // null inside the quotes, and inputView is printed through its own toString.
        return "InputDto{" +
                "zd='" + fieldName + '\'' +
                ", sjy='" + dataSource + '\'' +
                ", sjz='" + dataValue + '\'' +
                ", zwms='" + description + '\'' +
                ", inputType='" + inputType + '\'' +
                ", enabled='" + enabled + '\'' +
                ", length='" + length + '\'' +
                ", srlx='" + inputKind + '\'' +
                ", isshow='" + visible + '\'' +
                ", sql='" + sql + '\'' +
                ", answer='" + answer + '\'' +
                ", sjly='" + dataOrigin + '\'' +
                ", xygz='" + validationRule + '\'' +
                ", scgz='" + generationRule + '\'' +
                ", isinsert='" + insertable + '\'' +
                ", cwms='" + errorDescription + '\'' +
                ", checkSate=" + checkState +
                ", inputView=" + inputView +
                '}';
    }
}
