package com.hp.lft.report;

import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.List;

public class VerificationData {

    /**
     * Applied in the constructor, so a new instance always has a non-null name and operationName.
     * Description and image start null, and the parameter list starts empty.
     */
    private final String defaultName = "Verification";
    private final String defaultOperationName = "VerificationOperation";

    /**
     * The name of the verification
     */
    public String name;

    /**
     * The name of the verification type
     */
    public String operationName;

    /**
     * The description of the verification
     */
    public String description;

    /**
     * The image of the verification
     */
    public RenderedImage image;

    /**
     * List of the verification parameters
     */
    public List<VerificationParameter> verificationParameters = new ArrayList<VerificationParameter>();

    public VerificationData(){
        name = defaultName;
        operationName = defaultOperationName;
    }
}
