/*
 * Holds one item's payment mode, amount, flag and remark; the fragment fills one per item into
 * each branch group.
 */
package app.calvolix;

public class FieldHolder{
    private String paymentMode, amount, flag, remark;

    public void setRemark(String remark){
        this.remark = remark;
    }

    public void setPaymentMode(String paymentMode){
        this.paymentMode = paymentMode;
    }

    public void setAmount(String amount){
        this.amount = amount;
    }

    public void setFlag(String flag){
        this.flag = flag;
    }
}
