package unnamed;

/**
 * The checked values of one payment form.
 */
public class CardForm {
    public String cardNo;
    public String mobile;
    public String validMonth;
    public String validYear;
    public String idCardNo;
    public String cvv2;
    public String vcode;
    public String trueName;
}
