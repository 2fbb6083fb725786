/*
 * Publishes two kinds of static data and computes nothing: small int constants, grouped by letter
 * and suffix into runs that climb by one, skip values or restart, and int arrays of large values,
 * a few of them single-entry or empty. The int fields are constant variables set from literals, so
 * a class that reads one gets the value inlined when it is compiled and does not trigger this
 * class's initialisation; editing a value reaches that class only once it is recompiled. The
 * arrays are built during class initialisation, in declaration order, and every reader of a given
 * field sees the same array object. Values repeat freely: ID_D, ID_A4 and ID_H2 are all 0, and
 * some arrays hold identical contents, so neither a number nor an array's contents identifies a
 * single field.
 */
package app.resources;

/**
 * Attribute indices and attribute id arrays for styled resources.
 */
public final class ResourceIds {

    /**
     * ID_A0 to ID_Q0 climb by one from 24 to 41, except between ID_N0 (37) and ID_O0 (39), where
     * 38 is skipped. ID_S0 to ID_Y0 further down restart the 0-suffixed names at 0 and stop at 6,
     * so ID_S0 shares 0 with ID_A4, and ID_A0 shares 24 with ID_Y4.
     */
    public static final int ID_A0 = 24;
    /**
     * The 1-suffixed names run 5 to 12 from ID_A1 to ID_H1, skip 13 and 14, continue with ID_I1 =
     * 15 and ID_J1 = 16, then drop back: ID_L1, ID_N1 and ID_S1 are 0, ID_O1 and ID_T1 are 1, and
     * ID_U1 is 2. Java case labels must be distinct, so a switch cannot list two equal names, such
     * as ID_L1 and ID_N1, as separate cases.
     */
    public static final int ID_A1 = 5;
    /**
     * ID_A2 to ID_F2 hold 13, 14, 15, 16, 19 and 20, so 17 and 18 are missing between ID_D2 and
     * ID_E2. The rest of the 2-suffixed family restarts three times: ID_H2 begins at 0, ID_L2
     * falls back to 1 after ID_J2 = 2 and climbs to ID_S2 = 8, and ID_U2 begins again at 0 and
     * reaches ID_Z2 = 5.
     */
    public static final int ID_A2 = 13;
    /**
     * The 4-suffixed names form the one unbroken upper-case run: ID_A4 = 0 up to ID_Y4 = 24, one
     * step per letter with no gap or restart, 25 values in all. An int array read at any of them
     * needs a length of at least 25, or reading at ID_Y4 throws ArrayIndexOutOfBoundsException.
     */
    public static final int ID_A4 = 0;
    /**
     * The 5-suffixed names also rise by one per letter, from ID_A5 = 10 to ID_Z5 = 35 with no gap,
     * 26 values; they overlap the 4-suffixed run from 10 to 24, so ID_A5 and ID_K4 are both 10.
     */
    public static final int ID_A5 = 10;
    /**
     * Only two 6-suffixed upper-case names exist, ID_A6 = 1 and ID_B6 = 2. ID_B4 and ID_E hold the
     * same 1, and ID_C4 the same 2.
     */
    public static final int ID_A6 = 1;
    public static final int ID_B0 = 25;
    public static final int ID_B1 = 6;
    public static final int ID_B2 = 14;
    public static final int ID_B4 = 1;
    public static final int ID_B5 = 11;
    public static final int ID_B6 = 2;
    public static final int ID_C0 = 26;
    public static final int ID_C1 = 7;
    public static final int ID_C2 = 15;
    public static final int ID_C4 = 2;
    public static final int ID_C5 = 12;
    /**
     * The names with no digit form two runs: ID_D to ID_J count 0 to 6, and ID_N to ID_Y count 0
     * to 11. There is no ID_A, ID_B, ID_C, ID_K, ID_L, ID_M or ID_Z.
     */
    public static final int ID_D = 0;
    public static final int ID_D0 = 27;
    public static final int ID_D1 = 8;
    public static final int ID_D2 = 16;
    public static final int ID_D4 = 3;
    public static final int ID_D5 = 13;
    public static final int ID_E = 1;
    public static final int ID_E0 = 28;
    public static final int ID_E1 = 9;
    public static final int ID_E2 = 19;
    public static final int ID_E4 = 4;
    public static final int ID_E5 = 14;
    public static final int ID_F = 2;
    public static final int ID_F0 = 29;
    public static final int ID_F1 = 10;
    public static final int ID_F2 = 20;
    public static final int ID_F4 = 5;
    public static final int ID_F5 = 15;
    public static final int ID_G = 3;
    public static final int ID_G0 = 30;
    public static final int ID_G1 = 11;
    public static final int ID_G4 = 6;
    public static final int ID_G5 = 16;
    public static final int ID_H = 4;
    public static final int ID_H0 = 31;
    public static final int ID_H1 = 12;
    public static final int ID_H2 = 0;
    public static final int ID_H4 = 7;
    public static final int ID_H5 = 17;
    public static final int ID_I = 5;
    public static final int ID_I0 = 32;
    public static final int ID_I1 = 15;
    public static final int ID_I2 = 1;
    public static final int ID_I4 = 8;
    public static final int ID_I5 = 18;
    public static final int ID_J = 6;
    public static final int ID_J0 = 33;
    public static final int ID_J1 = 16;
    public static final int ID_J2 = 2;
    public static final int ID_J4 = 9;
    public static final int ID_J5 = 19;
    public static final int ID_K0 = 34;
    public static final int ID_K4 = 10;
    public static final int ID_K5 = 20;
    public static final int ID_L0 = 35;
    public static final int ID_L1 = 0;
    public static final int ID_L2 = 1;
    public static final int ID_L4 = 11;
    public static final int ID_L5 = 21;
    public static final int ID_M0 = 36;
    public static final int ID_M2 = 2;
    /**
     * ID_M3, ID_S3 and ID_V3 all hold 0; the other 3-suffixed upper-case names, ID_W3 to ID_Z3, go
     * on as 1, 2, 3 and 4.
     */
    public static final int ID_M3 = 0;
    public static final int ID_M4 = 12;
    public static final int ID_M5 = 22;
    public static final int ID_N = 0;
    public static final int ID_N0 = 37;
    public static final int ID_N1 = 0;
    public static final int ID_N2 = 3;
    public static final int ID_N4 = 13;
    public static final int ID_N5 = 23;
    public static final int ID_O = 1;
    public static final int ID_O0 = 39;
    public static final int ID_O1 = 1;
    public static final int ID_O2 = 4;
    public static final int ID_O4 = 14;
    public static final int ID_O5 = 24;
    public static final int ID_P = 2;
    public static final int ID_P0 = 40;
    public static final int ID_P2 = 5;
    public static final int ID_P4 = 15;
    public static final int ID_P5 = 25;
    public static final int ID_Q = 3;
    public static final int ID_Q0 = 41;
    public static final int ID_Q2 = 6;
    public static final int ID_Q4 = 16;
    public static final int ID_Q5 = 26;
    public static final int ID_R = 4;
    public static final int ID_R2 = 7;
    public static final int ID_R4 = 17;
    public static final int ID_R5 = 27;
    public static final int ID_S = 5;
    /**
     * This second 0-suffixed run steps by one from ID_S0 = 0 to ID_Y0 = 6 and does not continue
     * the 24-to-41 run above it; ID_R0 and ID_Z0 are not defined.
     */
    public static final int ID_S0 = 0;
    public static final int ID_S1 = 0;
    public static final int ID_S2 = 8;
    public static final int ID_S3 = 0;
    public static final int ID_S4 = 18;
    public static final int ID_S5 = 28;
    public static final int ID_T = 6;
    public static final int ID_T0 = 1;
    public static final int ID_T1 = 1;

    public static final int ID_T4 = 19;
    public static final int ID_T5 = 29;
    public static final int ID_U = 7;
    public static final int ID_U0 = 2;
    public static final int ID_U1 = 2;
    public static final int ID_U2 = 0;
    public static final int ID_U4 = 20;
    public static final int ID_U5 = 30;
    public static final int ID_V = 8;
    public static final int ID_V0 = 3;
    public static final int ID_V2 = 1;
    public static final int ID_V3 = 0;
    public static final int ID_V4 = 21;
    public static final int ID_V5 = 31;
    public static final int ID_W = 9;
    public static final int ID_W0 = 4;
    public static final int ID_W2 = 2;
    public static final int ID_W3 = 1;
    public static final int ID_W4 = 22;
    public static final int ID_W5 = 32;
    public static final int ID_X = 10;
    public static final int ID_X0 = 5;
    public static final int ID_X2 = 3;
    public static final int ID_X3 = 2;
    public static final int ID_X4 = 23;
    public static final int ID_X5 = 33;
    public static final int ID_Y = 11;
    public static final int ID_Y0 = 6;
    public static final int ID_Y2 = 4;
    public static final int ID_Y3 = 3;
    public static final int ID_Y4 = 24;
    public static final int ID_Y5 = 34;


    /**
     * ID_Z2, ID_Z3 and ID_Z5 close the upper-case constants. ID_Z5 = 35 is the largest 5-suffixed
     * value and ID_Z3 = 4 the largest 3-suffixed one.
     */
    public static final int ID_Z2 = 5;
    public static final int ID_Z3 = 4;
    public static final int ID_Z5 = 35;



    /**
     * Names ending in _LOWER are separate constants from the same letter and digit without the
     * suffix: ID_A1_LOWER is 0 while ID_A1 is 5. The 1-suffixed lower names come as ID_A1_LOWER
     * alone, ID_C1_LOWER and ID_D1_LOWER as 0 and 1, ID_S1_LOWER and ID_T1_LOWER as 0 and 1, and
     * ID_V1_LOWER to ID_Z1_LOWER as 0 to 4, with each group starting again at 0.
     */
    public static final int ID_A1_LOWER  = 0;
    /**
     * The 3-suffixed lower names begin with ID_A3_LOWER to ID_D3_LOWER holding 6 to 9, then short
     * groups that restart at 0: G3 and H3, J3 and K3, M3 and N3, P3 and Q3 are 0 and 1, and S3 to
     * U3 are 0, 1 and 2.
     */
    public static final int ID_A3_LOWER  = 6;
    /**
     * ID_A4_LOWER to ID_E4_LOWER hold 5 to 9, while ID_J4_LOWER to ID_Q4_LOWER further down count
     * 0 to 7, so ID_A4_LOWER and ID_O4_LOWER are both 5.
     */
    public static final int ID_A4_LOWER  = 5;
    /**
     * The 5-suffixed lower names count 0 to 10 from ID_A5_LOWER to ID_K5_LOWER, then jump to
     * ID_L5_LOWER = 12 and ID_M5_LOWER = 14, leaving 11 and 13 unused in this run. ID_O5_LOWER
     * stands alone at 0, and ID_Q5_LOWER to ID_Z5_LOWER count 0 to 9 again.
     */
    public static final int ID_A5_LOWER  = 0;
    /**
     * The 6-suffixed lower names climb by one from ID_A6_LOWER = 36 to ID_P6_LOWER = 51, jump to
     * ID_Q6_LOWER = 54 with 52 and 53 skipped, rise again to ID_X6_LOWER = 61 and end with
     * ID_Z6_LOWER = 0; there is no ID_Y6_LOWER.
     */
    public static final int ID_A6_LOWER  = 36;
    public static final int ID_B3_LOWER  = 7;
    public static final int ID_B4_LOWER  = 6;
    public static final int ID_B5_LOWER  = 1;
    public static final int ID_B6_LOWER  = 37;
    /**
     * ID_C0_LOWER to ID_Z0_LOWER step by one from 0 to 23 with no gap, 24 values. ID_A0_LOWER and
     * ID_B0_LOWER are not defined, though arrays named STYLEABLE_A0_LOWER and STYLEABLE_B0_LOWER
     * are.
     */
    public static final int ID_C0_LOWER  = 0;
    public static final int ID_C1_LOWER  = 0;
    public static final int ID_C3_LOWER  = 8;
    public static final int ID_C4_LOWER  = 7;
    public static final int ID_C5_LOWER  = 2;
    public static final int ID_C6_LOWER  = 38;
    public static final int ID_D0_LOWER  = 1;
    public static final int ID_D1_LOWER  = 1;
    public static final int ID_D3_LOWER  = 9;
    public static final int ID_D4_LOWER  = 8;
    public static final int ID_D5_LOWER  = 3;
    public static final int ID_D6_LOWER  = 39;
    public static final int ID_E0_LOWER  = 2;
    public static final int ID_E4_LOWER  = 9;
    public static final int ID_E5_LOWER  = 4;
    public static final int ID_E6_LOWER  = 40;
    public static final int ID_F0_LOWER  = 3;
    public static final int ID_F5_LOWER  = 5;
    public static final int ID_F6_LOWER  = 41;
    public static final int ID_G0_LOWER  = 4;
    public static final int ID_G3_LOWER  = 0;
    public static final int ID_G5_LOWER  = 6;
    public static final int ID_G6_LOWER  = 42;
    public static final int ID_H0_LOWER  = 5;
    public static final int ID_H3_LOWER  = 1;
    public static final int ID_H5_LOWER  = 7;
    public static final int ID_H6_LOWER  = 43;
    public static final int ID_I0_LOWER  = 6;
    public static final int ID_I5_LOWER  = 8;
    public static final int ID_I6_LOWER  = 44;
    public static final int ID_J0_LOWER  = 7;
    public static final int ID_J3_LOWER  = 0;
    public static final int ID_J4_LOWER  = 0;
    public static final int ID_J5_LOWER  = 9;
    public static final int ID_J6_LOWER  = 45;
    public static final int ID_K0_LOWER  = 8;
    public static final int ID_K3_LOWER  = 1;
    public static final int ID_K4_LOWER  = 1;
    public static final int ID_K5_LOWER  = 10;
    public static final int ID_K6_LOWER  = 46;
    /**
     * The lower names with no digit run from ID_L_LOWER to ID_S_LOWER as 0 to 7, then restart with
     * ID_V_LOWER = 0 and ID_W_LOWER = 1.
     */
    public static final int ID_L_LOWER   = 0;
    public static final int ID_L0_LOWER  = 9;
    /**
     * ID_L2_LOWER stands alone at 0; ID_N2_LOWER to ID_Z2_LOWER then count 0 to 12 without a gap.
     */
    public static final int ID_L2_LOWER  = 0;
    public static final int ID_L4_LOWER  = 2;
    public static final int ID_L5_LOWER  = 12;
    public static final int ID_L6_LOWER  = 47;
    public static final int ID_M_LOWER   = 1;
    public static final int ID_M0_LOWER  = 10;
    public static final int ID_M3_LOWER  = 0;
    public static final int ID_M4_LOWER  = 3;
    public static final int ID_M5_LOWER  = 14;
    public static final int ID_M6_LOWER  = 48;
    public static final int ID_N_LOWER   = 2;
    public static final int ID_N0_LOWER  = 11;
    public static final int ID_N2_LOWER  = 0;
    public static final int ID_N3_LOWER  = 1;
    public static final int ID_N4_LOWER  = 4;
    public static final int ID_N6_LOWER  = 49;
    public static final int ID_O_LOWER   = 3;
    public static final int ID_O0_LOWER  = 12;
    public static final int ID_O2_LOWER  = 1;
    public static final int ID_O4_LOWER  = 5;
    public static final int ID_O5_LOWER  = 0;
    public static final int ID_O6_LOWER  = 50;
    public static final int ID_P_LOWER   = 4;
    public static final int ID_P0_LOWER  = 13;
    public static final int ID_P2_LOWER  = 2;
    public static final int ID_P3_LOWER  = 0;
    public static final int ID_P4_LOWER  = 6;
    public static final int ID_P6_LOWER  = 51;
    public static final int ID_Q_LOWER   = 5;
    public static final int ID_Q0_LOWER  = 14;
    public static final int ID_Q2_LOWER  = 3;
    public static final int ID_Q3_LOWER  = 1;
    public static final int ID_Q4_LOWER  = 7;
    public static final int ID_Q5_LOWER  = 0;
    public static final int ID_Q6_LOWER  = 54;
    public static final int ID_R_LOWER   = 6;
    public static final int ID_R0_LOWER  = 15;
    public static final int ID_R2_LOWER  = 4;
    public static final int ID_R5_LOWER  = 1;
    public static final int ID_R6_LOWER  = 55;
    public static final int ID_S_LOWER   = 7;
    public static final int ID_S0_LOWER  = 16;
    public static final int ID_S1_LOWER  = 0;
    public static final int ID_S2_LOWER  = 5;
    public static final int ID_S3_LOWER  = 0;
    public static final int ID_S5_LOWER  = 2;
    public static final int ID_S6_LOWER  = 56;
    public static final int ID_T0_LOWER  = 17;
    public static final int ID_T1_LOWER  = 1;
    public static final int ID_T2_LOWER  = 6;
    public static final int ID_T3_LOWER  = 1;
    public static final int ID_T5_LOWER  = 3;
    public static final int ID_T6_LOWER  = 57;
    public static final int ID_U0_LOWER  = 18;
    public static final int ID_U2_LOWER  = 7;
    public static final int ID_U3_LOWER  = 2;
    public static final int ID_U5_LOWER  = 4;
    public static final int ID_U6_LOWER  = 58;
    public static final int ID_V_LOWER   = 0;
    public static final int ID_V0_LOWER  = 19;
    public static final int ID_V1_LOWER  = 0;
    public static final int ID_V2_LOWER  = 8;
    public static final int ID_V5_LOWER  = 5;
    public static final int ID_V6_LOWER  = 59;
    public static final int ID_W_LOWER   = 1;
    public static final int ID_W0_LOWER  = 20;
    public static final int ID_W1_LOWER  = 1;
    public static final int ID_W2_LOWER  = 9;
    public static final int ID_W5_LOWER  = 6;
    public static final int ID_W6_LOWER  = 60;
    public static final int ID_X0_LOWER  = 21;
    public static final int ID_X1_LOWER  = 2;
    public static final int ID_X2_LOWER  = 10;
    public static final int ID_X5_LOWER  = 7;
    public static final int ID_X6_LOWER  = 61;
    public static final int ID_Y0_LOWER  = 22;
    public static final int ID_Y1_LOWER  = 3;
    public static final int ID_Y2_LOWER  = 11;
    public static final int ID_Y5_LOWER  = 8;
    public static final int ID_Z0_LOWER  = 23;
    public static final int ID_Z1_LOWER  = 4;
    public static final int ID_Z2_LOWER  = 12;
    public static final int ID_Z5_LOWER  = 9;
    public static final int ID_Z6_LOWER  = 0;
    /**
     * Holds 29 values in ascending order, so valid positions are 0 to 28. Array fields are not
     * constant variables: each is created during this class's initialisation, which happens no
     * later than the first read of one of them. Brackets after the name give the same int[] type
     * as brackets before it.
     */
    public static final int STYLEABLE_A_LOWER[] = {
        2130968642, 2130968649, 2130968650, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968981, 
        2130969001, 2130969002, 2130969026, 2130969139, 2130969145, 2130969151, 2130969152, 2130969155, 2130969173, 2130969192, 
        2130969316, 2130969384, 2130969432, 2130969439, 2130969440, 2130969566, 2130969569, 2130969669, 2130969679
    };
    /**
     * Single entry, so index 0 is the only valid position; the same value opens STYLEABLE_N1 and
     * STYLEABLE_G2.
     */
    public static final int STYLEABLE_B_LOWER[] = {
        16842931
    };
    /**
     * Also a single value. 16843071 appears again as the first entry of STYLEABLE_A0_LOWER and
     * inside STYLEABLE_I1, STYLEABLE_J1, STYLEABLE_L1 and STYLEABLE_D6.
     */
    public static final int STYLEABLE_C_LOWER[] = {
        16843071
    };
    /**
     * Zero length: a loop over it runs no iterations, and reading any index, even 0, throws
     * ArrayIndexOutOfBoundsException. new int[0] gives the same kind of empty int[] as an empty
     * brace initialiser.
     */
    public static final int STYLEABLE_D_LOWER[] = new int[0];
    /**
     * Six values. Five of them also occur in STYLEABLE_A_LOWER and only 2130968848 does not, so
     * the two arrays overlap without either containing the other.
     */
    public static final int STYLEABLE_E_LOWER[] = {
        2130968642, 2130968649, 2130968848, 2130969139, 2130969569, 2130969679
    };
    public static final int STYLEABLE_F_LOWER[] = {
        2130969047, 2130969179
    };
    /**
     * Eight values in ascending order: one from the smaller numeric band, 16842994, ahead of seven
     * larger ones.
     */
    public static final int STYLEABLE_G_LOWER[] = {
        16842994, 2130968699, 2130968700, 2130969304, 2130969305, 2130969381, 2130969524, 2130969526
    };
    /**
     * Holds the same six values in the same order as STYLEABLE_T4. They are two distinct array
     * objects, so writing an element of one does not change the other.
     */
    public static final int STYLEABLE_H_LOWER[] = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * Two values; 16843161 is also the first entry of STYLEABLE_J_LOWER and the only entry of
     * STYLEABLE_U4.
     */
    public static final int STYLEABLE_I_LOWER[] = {
        16842960, 16843161
    };
    /**
     * Four values: after 16843161 come three consecutive numbers, 16843849 to 16843851.
     */
    public static final int STYLEABLE_J_LOWER[] = {
        16843161, 16843849, 16843850, 16843851
    };
    /**
     * Eight values, three from the smaller band and then five larger ones, starting with
     * 2130969026, which also occurs in STYLEABLE_A_LOWER, STYLEABLE_K and STYLEABLE_L.
     */
    public static final int STYLEABLE_K_LOWER[] = {
        16842964, 16843919, 16844096, 2130969026, 2130969048, 2130969294, 2130969295, 2130969560
    };
    /**
     * Four values. 2130969556, which falls between the second and third, is absent here but
     * appears in STYLEABLE_E3.
     */
    public static final int STYLEABLE_T_LOWER[] = {
        2130969554, 2130969555, 2130969557, 2130969558
    };
    public static final int STYLEABLE_U_LOWER[] = {
        2130969291, 2130969292
    };
    public static final int STYLEABLE_X_LOWER[] = {
        16843033, 2130969544, 2130969667, 2130969668
    };
    public static final int STYLEABLE_Y_LOWER[] = {
        16843074, 2130969664, 2130969665, 2130969666
    };
    /**
     * Seven values. The first, 16842804, also opens STYLEABLE_A, STYLEABLE_B0_LOWER, STYLEABLE_R3,
     * STYLEABLE_Y6 and STYLEABLE_D6.
     */
    public static final int STYLEABLE_Z_LOWER[] = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * 22 values, positions 0 to 21. It contains the four values that end STYLEABLE_Z4, 2130969119,
     * 2130969128, 2130969608 and 2130969642, but at positions 16, 17, 20 and 21 here against 12 to
     * 15 there, because 2130969214 and 2130969297 sit between them in this array.
     */
    public static final int STYLEABLE_A[] = {
        16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130969010, 2130969011, 2130969012, 2130969013, 
        2130969015, 2130969016, 2130969017, 2130969018, 2130969029, 2130969097, 2130969119, 2130969128, 2130969214, 2130969297, 
        2130969608, 2130969642
    };
    /**
     * 127 values, the longest array in the class, so positions run 0 to 126. The first two come
     * from the smaller band and the remaining 125 from the larger one.
     */
    public static final int STYLEABLE_B[] = {
        16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 
        2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 
        2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 
        2130968608, 2130968609, 2130968610, 2130968611, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968635, 
        2130968675, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968702, 2130968703, 2130968794, 2130968801, 
        2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968867, 2130968868, 2130968875, 
        2130968913, 2130968998, 2130968999, 2130969000, 2130969003, 2130969005, 2130969020, 2130969021, 2130969023, 2130969024, 
        2130969025, 2130969151, 2130969168, 2130969300, 2130969301, 2130969302, 2130969303, 2130969306, 2130969307, 2130969308, 
        2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969406, 2130969407, 2130969408, 2130969431, 
        2130969433, 2130969448, 2130969450, 2130969451, 2130969452, 2130969486, 2130969487, 2130969488, 2130969489, 2130969536, 
        2130969537, 2130969576, 2130969619, 2130969621, 2130969622, 2130969623, 2130969625, 2130969626, 2130969627, 2130969628, 
        2130969636, 2130969637, 2130969681, 2130969682, 2130969683, 2130969684, 2130969722, 2130969736, 2130969737, 2130969738, 
        2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745
    };
    public static final int STYLEABLE_C[] = {
        2130968643, 2130968653, 2130968655, 2130969153, 2130969344, 2130969388, 2130969721
    };
    /**
     * 11 values. Its last three, 2130969400, 2130969402 and 2130969403, are exactly the contents
     * of STYLEABLE_Y1, and its first two match the first two of STYLEABLE_L.
     */
    public static final int STYLEABLE_K[] = {
        2130968651, 2130969026, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969146, 2130969400, 2130969402, 
        2130969403
    };
    public static final int STYLEABLE_L[] = {
        2130968651, 2130969026, 2130969184, 2130969187, 2130969189, 2130969190, 2130969193, 2130969205, 2130969206, 2130969207, 
        2130969213, 2130969351
    };
    /**
     * 13 values. The numbers 2130968662 to 2130968670 all appear here except 2130968667, which is
     * the only entry of STYLEABLE_R3_UPPER.
     */
    public static final int STYLEABLE_M[] = {
        16843840, 2130968651, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 
        2130969133, 2130969493, 2130969496
    };
    public static final int STYLEABLE_Z[] = {
        2130968620
    };
    /**
     * 13 values, opening with the adjacent pair 16843071 and 16843072.
     */
    public static final int STYLEABLE_A0_LOWER[] = {
        16843071, 16843072, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778, 2130968906, 2130968907, 
        2130968908, 2130968909, 2130968910
    };
    /**
     * 42 values, so valid positions are 0 to 41.
     */
    public static final int STYLEABLE_B0_LOWER[] = {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968797, 2130968798, 2130968799, 
        2130968800, 2130968802, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 
        2130968812, 2130968817, 2130968818, 2130968819, 2130968821, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 
        2130968846, 2130968847, 2130969039, 2130969144, 2130969156, 2130969160, 2130969470, 2130969493, 2130969496, 2130969521, 
        2130969638, 2130969647
    };
    /**
     * Seven values; 2130969490 and 2130969528 also occur in STYLEABLE_G2_UPPER.
     */
    public static final int STYLEABLE_R0[] = {
        2130968796, 2130968813, 2130968814, 2130968815, 2130969490, 2130969527, 2130969528
    };
    public static final int STYLEABLE_Z0[] = {
        2130969719
    };
    /**
     * Two values; 2130969338 is also the single entry of STYLEABLE_L3_UPPER.
     */
    public static final int STYLEABLE_B1_LOWER[] = {
        2130969338, 2130969491
    };
    public static final int STYLEABLE_E1[] = {
        2130968851, 2130968852, 2130968911, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 
        2130969347, 2130969481, 2130969483, 2130969561, 2130969669, 2130969670, 2130969680
    };
    public static final int STYLEABLE_F1[] = {
        2130969226, 2130969227
    };
    /**
     * Five values; 16843173 also opens STYLEABLE_W1.
     */
    public static final int STYLEABLE_G1[] = {
        16843173, 16843551, 16844359, 2130968621, 2130969210
    };
    /**
     * Four values; 2130968704 is also the first entry of both STYLEABLE_F3 and STYLEABLE_I3.
     */
    public static final int STYLEABLE_H1[] = {
        16843015, 2130968697, 2130968704, 2130968705
    };
    /**
     * 123 values, positions 0 to 122. It holds every number from 2130969228 to 2130969273, 46
     * consecutive values, as STYLEABLE_J1 does, while STYLEABLE_L1 lacks 2130969246 and 2130969269
     * from that stretch and STYLEABLE_E2 lacks 2130969262.
     */
    public static final int STYLEABLE_I1[] = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 
        16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968626, 2130968657, 
        2130968658, 2130968659, 2130968790, 2130968895, 2130968896, 2130969009, 2130969099, 2130969100, 2130969101, 2130969102, 
        2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969113, 
        2130969114, 2130969115, 2130969116, 2130969117, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 
        2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 
        2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 
        2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 
        2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 
        2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969289, 
        2130969293, 2130969375, 2130969376, 2130969414, 2130969424, 2130969429, 2130969442, 2130969443, 2130969444, 2130969697, 
        2130969699, 2130969701, 2130969727
    };
    /**
     * 114 values, positions 0 to 113.
     */
    public static final int STYLEABLE_J1[] = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 
        16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 
        16843701, 16843702, 16843840, 16844091, 16844092, 2130968657, 2130968658, 2130968659, 2130968790, 2130968826, 
        2130968827, 2130968828, 2130968829, 2130968830, 2130968892, 2130968895, 2130968896, 2130969099, 2130969100, 2130969101, 
        2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 
        2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969220, 2130969228, 2130969229, 2130969230, 2130969231, 
        2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 
        2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 
        2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 
        2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 
        2130969272, 2130969273, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 
        2130969286, 2130969289, 2130969290, 2130969293
    };
    /**
     * A separate field from STYLEABLE_K1: this one holds two values, that one a single different
     * value.
     */
    public static final int STYLEABLE_K1_LOWER[] = {
        2130968898, 2130969428
    };
    /**
     * 121 values, positions 0 to 120. Its first ten match the first ten of STYLEABLE_I1, after
     * which it has 16843189 and 16843190, which STYLEABLE_I1 lacks, so matching values sit at
     * different positions in the two arrays.
     */
    public static final int STYLEABLE_L1[] = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 
        16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968576, 
        2130968625, 2130968626, 2130968657, 2130968658, 2130968659, 2130968790, 2130968895, 2130968896, 2130968997, 2130969009, 
        2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 
        2130969109, 2130969110, 2130969111, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969228, 2130969229, 
        2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 
        2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969247, 2130969248, 2130969249, 2130969250, 
        2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 
        2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 
        2130969272, 2130969273, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 
        2130969286, 2130969289, 2130969293, 2130969375, 2130969376, 2130969414, 2130969424, 2130969429, 2130969444, 2130969699, 
        2130969701
    };
    public static final int STYLEABLE_M1_LOWER[] = {
        2130969209, 2130969559
    };
    public static final int STYLEABLE_N1[] = {
        16842931, 2130969223, 2130969224, 2130969225, 2130969274, 2130969287, 2130969288
    };
    /**
     * 11 values. 2130968975 to 2130968980 run consecutively, 2130968981 is skipped here but
     * present in STYLEABLE_A_LOWER, and 2130968982 to 2130968984 follow.
     */
    public static final int STYLEABLE_O1[] = {
        2130968633, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968982, 2130968983, 2130968984, 
        2130969352
    };
    public static final int STYLEABLE_P1[] = {
        2130968631, 2130968632, 2130968656, 2130968853, 2130969014, 2130969132, 2130969535, 2130969654
    };
    public static final int STYLEABLE_Q1[] = {
        2130969026, 2130969056, 2130969144, 2130969521, 2130969525
    };
    /**
     * Two consecutive values; STYLEABLE_K1 holds only the first of them.
     */
    public static final int STYLEABLE_R1_LOWER[] = {
        2130968660, 2130968661
    };
    public static final int STYLEABLE_U1[] = {
        16842766, 2130968651, 2130968652, 2130968674, 2130969026, 2130969039, 2130969063, 2130969064, 2130969144, 2130969154, 
        2130969346, 2130969438, 2130969470, 2130969493, 2130969496, 2130969521, 2130969716
    };
    /**
     * Names that differ only by a _LOWER or _UPPER suffix are separate fields with their own
     * contents; this one has a single value.
     */
    public static final int STYLEABLE_K1[] = {
        2130968660
    };
    public static final int STYLEABLE_M1[] = {
        2130969201, 2130969298
    };
    /**
     * Seven consecutive values, 2130969120 to 2130969126. STYLEABLE_Q1_UPPER holds the neighbours
     * on both sides: 2130969118 and 2130969127 to 2130969129.
     */
    public static final int STYLEABLE_P1_UPPER[] = {
        2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126
    };
    public static final int STYLEABLE_Q1_UPPER[] = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969118, 2130969127, 2130969128, 2130969129, 2130969706
    };
    public static final int STYLEABLE_R1[] = {
        16843017, 16843264, 2130969130
    };
    /**
     * 12 values, all from the smaller band.
     */
    public static final int STYLEABLE_V1[] = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
        16844050, 16844051
    };
    public static final int STYLEABLE_W1[] = {
        16843173, 16844052
    };
    public static final int STYLEABLE_X1[] = {
        2130968623, 2130968671, 2130968691, 2130968912, 2130968972, 2130969169, 2130969170, 2130969171, 2130969172, 2130969398, 
        2130969476, 2130969477, 2130969478, 2130969729
    };
    public static final int STYLEABLE_Y1[] = {
        2130969400, 2130969402, 2130969403
    };
    /**
     * 19 values.
     */
    public static final int STYLEABLE_Z1[] = {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 
        16843770, 16843840, 2130968974, 2130969131, 2130969375, 2130969377, 2130969697, 2130969699, 2130969701
    };
    /**
     * 21 values. The first 16 are identical to the first 16 of STYLEABLE_C2; from position 16 this
     * one holds 2130969731 to 2130969735, while STYLEABLE_C2 holds 2130969730 to 2130969734, so
     * 2130969731 sits at position 16 here and at 17 there.
     */
    public static final int STYLEABLE_A2[] = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
        2130968974, 2130969131, 2130969375, 2130969377, 2130969699, 2130969701, 2130969731, 2130969732, 2130969733, 2130969734, 
        2130969735
    };
    /**
     * 12 values, including the consecutive 2130969418 to 2130969421.
     */
    public static final int STYLEABLE_B2[] = {
        2130968974, 2130969009, 2130969131, 2130969208, 2130969377, 2130969414, 2130969418, 2130969419, 2130969420, 2130969421, 
        2130969529, 2130969699
    };
    public static final int STYLEABLE_C2[] = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
        2130968974, 2130969131, 2130969375, 2130969377, 2130969699, 2130969701, 2130969730, 2130969731, 2130969732, 2130969733, 
        2130969734
    };
    public static final int STYLEABLE_D2[] = {
        2130969131, 2130969377, 2130969378, 2130969379, 2130969390, 2130969392, 2130969393, 2130969703, 2130969704, 2130969705, 
        2130969724, 2130969725, 2130969726
    };
    /**
     * 75 values, positions 0 to 74.
     */
    public static final int STYLEABLE_E2[] = {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968657, 
        2130968658, 2130968659, 2130968790, 2130968895, 2130968896, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 
        2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 
        2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 
        2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969263, 
        2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 
        2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969289, 
        2130969293, 2130969345, 2130969349, 2130969353, 2130969357
    };
    public static final int STYLEABLE_F2[] = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969002, 2130969004, 2130969350, 2130969520
    };
    public static final int STYLEABLE_G2[] = {
        16842931, 16842996, 16842997, 16843137
    };
    public static final int STYLEABLE_H2[] = {
        16843436, 16843437
    };
    public static final int STYLEABLE_I2[] = {
        2130968644, 2130968645, 2130968646, 2130968647
    };
    /**
     * Five consecutive values, 2130969319 to 2130969323.
     */
    public static final int STYLEABLE_J2[] = {
        2130969319, 2130969320, 2130969321, 2130969322, 2130969323
    };
    public static final int STYLEABLE_K2[] = {
        16843296
    };
    /**
     * 21 values; positions 1 to 4 hold 16843191 to 16843194, which are also the first four entries
     * of STYLEABLE_T2.
     */
    public static final int STYLEABLE_M2[] = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968651, 2130968652, 2130968920, 2130969026, 
        2130969155, 2130969157, 2130969158, 2130969159, 2130969161, 2130969162, 2130969470, 2130969493, 2130969496, 2130969562, 
        2130969563
    };
    /**
     * Holds three values unrelated in position to STYLEABLE_G2, which is a separate field despite
     * the similar name.
     */
    public static final int STYLEABLE_G2_UPPER[] = {
        2130968795, 2130969490, 2130969528
    };
    public static final int STYLEABLE_K2_UPPER[] = {
        16843277, 2130968987, 2130968988, 2130968989, 2130968990, 2130969449, 2130969746, 2130969747, 2130969748
    };
    public static final int STYLEABLE_T2[] = {
        16843191, 16843192, 16843193, 16843194, 2130969185, 2130969194, 2130969195, 2130969202, 2130969203, 2130969207
    };
    public static final int STYLEABLE_E3[] = {
        16843237, 2130968775, 2130968797, 2130968799, 2130969470, 2130969493, 2130969496, 2130969556, 2130969562, 2130969563
    };
    /**
     * Identical in contents and order to STYLEABLE_I3; the second value, 2130969717, is also the
     * only entry of STYLEABLE_X4.
     */
    public static final int STYLEABLE_F3[] = {
        2130968704, 2130969717
    };
    public static final int STYLEABLE_I3[] = {
        2130968704, 2130969717
    };
    /**
     * The adjacent pair 2130969493, 2130969496 also appears in STYLEABLE_M, STYLEABLE_B0_LOWER,
     * STYLEABLE_U1, STYLEABLE_M2, STYLEABLE_E3, STYLEABLE_F4 and STYLEABLE_P5.
     */
    public static final int STYLEABLE_L3[] = {
        2130969493, 2130969496
    };
    public static final int STYLEABLE_O3[] = {
        16844159, 2130969297
    };
    /**
     * Equals STYLEABLE_O3 with 16842804 placed in front, so a value at position i in STYLEABLE_O3
     * is at position i + 1 here.
     */
    public static final int STYLEABLE_R3[] = {
        16842804, 16844159, 2130969297
    };
    public static final int STYLEABLE_V3[] = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * 23 values, positions 0 to 22.
     */
    public static final int STYLEABLE_W3[] = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 
        16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968622, 2130968899, 2130969161, 2130969162, 
        2130969389, 2130969519, 2130969686
    };
    public static final int STYLEABLE_X3[] = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969437, 2130969564
    };
    /**
     * Six consecutive values, 2130969358 to 2130969363.
     */
    public static final int STYLEABLE_Y3[] = {
        2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363
    };
    public static final int STYLEABLE_Z3[] = {
        2130968625, 2130968626, 2130969009, 2130969374, 2130969376, 2130969414, 2130969442, 2130969443, 2130969444, 2130969699
    };
    public static final int STYLEABLE_A3[] = {
        2130969391, 2130969394
    };
    public static final int STYLEABLE_B3[] = {
        2130968629, 2130968973, 2130969220, 2130969364, 2130969375, 2130969522
    };
    public static final int STYLEABLE_C3[] = {
        2130968991, 2130969221
    };
    public static final int STYLEABLE_D3[] = {
        2130969605, 2130969606, 2130969607
    };
    /**
     * 21 values.
     */
    public static final int STYLEABLE_E3_UPPER[] = {
        16842964, 16842973, 16843039, 2130969026, 2130969138, 2130969184, 2130969186, 2130969188, 2130969189, 2130969190, 
        2130969191, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969204, 2130969207, 
        2130969351
    };
    public static final int STYLEABLE_F3_UPPER[] = {
        2130968840, 2130969604
    };
    /**
     * 19 values, including the consecutive 2130969539 to 2130969543 and 2130969687 to 2130969689.
     */
    public static final int STYLEABLE_G3[] = {
        2130968634, 2130969006, 2130969007, 2130969008, 2130969296, 2130969341, 2130969348, 2130969380, 2130969386, 2130969396, 
        2130969475, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969687, 2130969688, 2130969689
    };
    public static final int STYLEABLE_H3[] = {
        16843126, 16843465, 2130969397
    };
    public static final int STYLEABLE_I3_UPPER[] = {
        2130969553
    };
    public static final int STYLEABLE_J3[] = {
        16843065, 2130968824, 2130968825, 2130969135, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969181, 
        2130969299, 2130969354, 2130969691
    };
    public static final int STYLEABLE_K3[] = {
        16842972, 16843551, 2130969262, 2130969375, 2130969727
    };
    public static final int STYLEABLE_L3_UPPER[] = {
        2130969338
    };
    public static final int STYLEABLE_N3[] = {
        2130969355, 2130969720
    };
    public static final int STYLEABLE_O3_UPPER[] = {
        2130969399, 2130969405
    };
    public static final int STYLEABLE_P3[] = {
        16842948, 16842987, 16842993, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969222, 2130969469, 
        2130969534, 2130969545
    };
    public static final int STYLEABLE_Q3[] = {
        2130969180
    };
    public static final int STYLEABLE_R3_UPPER[] = {
        2130968667
    };
    /**
     * 17 values; 16843296 here is also the only entry of STYLEABLE_K2.
     */
    public static final int STYLEABLE_T3[] = {
        16842970, 16843039, 16843296, 16843364, 2130968841, 2130968876, 2130968992, 2130969134, 2130969163, 2130969219, 
        2130969445, 2130969446, 2130969484, 2130969485, 2130969565, 2130969573, 2130969728
    };
    /**
     * Ten values from 2130968915 to 2130968925 with 2130968920 absent; that value appears in
     * STYLEABLE_M2.
     */
    public static final int STYLEABLE_U3[] = {
        2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925
    };
    public static final int STYLEABLE_F4[] = {
        2130969493, 2130969496, 2130969562, 2130969563
    };
    /**
     * 18 values.
     */
    public static final int STYLEABLE_G4[] = {
        16842788, 16843078, 16843486, 16843487, 2130969136, 2130969137, 2130969211, 2130969212, 2130969655, 2130969656, 
        2130969657, 2130969661, 2130969662, 2130969663, 2130969691, 2130969692, 2130969693, 2130969694
    };
    public static final int STYLEABLE_H4[] = {
        2130969531, 2130969532, 2130969533
    };
    public static final int STYLEABLE_I4[] = {
        16843039, 2130968613, 2130968627, 2130968648, 2130968651, 2130968652, 2130969026, 2130969342
    };
    public static final int STYLEABLE_R4[] = {
        16842930, 16843126, 16843131, 16843362, 2130969432
    };
    /**
     * Two values; 2130968897 also opens STYLEABLE_G6.
     */
    public static final int STYLEABLE_S4[] = {
        16842960, 2130968897
    };
    public static final int STYLEABLE_T4[] = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int STYLEABLE_U4[] = {
        16843161
    };
    public static final int STYLEABLE_V4[] = {
        2130968993
    };
    public static final int STYLEABLE_W4[] = {
        16843044, 16843045, 16843074, 2130969523, 2130969538, 2130969574, 2130969575, 2130969577, 2130969658, 2130969659, 
        2130969660, 2130969690, 2130969695, 2130969696
    };
    public static final int STYLEABLE_X4[] = {
        2130969717
    };
    public static final int STYLEABLE_Y4[] = {
        16842754, 16842994, 16843087
    };
    /**
     * 25 values covering 2130969578 to 2130969603 except 2130969600, so 2130969599 is at position
     * 21 and 2130969601 at position 22.
     */
    public static final int STYLEABLE_Z4_LOWER[] = {
        2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 
        2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 
        2130969598, 2130969599, 2130969601, 2130969602, 2130969603
    };
    /**
     * 16 values; positions 12 to 15 hold the four that STYLEABLE_A also contains.
     */
    public static final int STYLEABLE_Z4[] = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 
        16843692, 16844165, 2130969119, 2130969128, 2130969608, 2130969642
    };
    public static final int STYLEABLE_N5[] = {
        2130969640
    };
    /**
     * 62 values, positions 0 to 61.
     */
    public static final int STYLEABLE_P5[] = {
        16842766, 16842906, 16843088, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 
        2130968687, 2130968688, 2130968689, 2130968690, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 
        2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969040, 2130969041, 2130969042, 2130969043, 
        2130969044, 2130969045, 2130969046, 2130969140, 2130969141, 2130969142, 2130969143, 2130969147, 2130969148, 2130969149, 
        2130969150, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969425, 2130969426, 2130969427, 2130969434, 
        2130969435, 2130969436, 2130969493, 2130969496, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969570, 
        2130969571, 2130969572
    };
    public static final int STYLEABLE_Y6[] = {
        16842804, 2130969037, 2130969038
    };
    /**
     * 30 values; positions 3 to 8 hold 2130968900 to 2130968905, six consecutive numbers that also
     * appear in STYLEABLE_A_LOWER.
     */
    public static final int STYLEABLE_C6[] = {
        16842927, 16843072, 2130968698, 2130968849, 2130968850, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 
        2130968905, 2130969316, 2130969317, 2130969343, 2130969351, 2130969382, 2130969383, 2130969432, 2130969566, 2130969567, 
        2130969568, 2130969669, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678
    };
    public static final int STYLEABLE_D6[] = {
        16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968651
    };
    /**
     * 12 values; the first nine are the consecutive 16843552 to 16843560.
     */
    public static final int STYLEABLE_E6[] = {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
        16843840, 2130969697
    };
    public static final int STYLEABLE_F6[] = {
        16842960, 2130968641, 2130968893, 2130968894, 2130969022, 2130969221, 2130969373, 2130969414, 2130969546, 2130969698, 
        2130969700
    };
    public static final int STYLEABLE_G6[] = {
        2130968897, 2130969465, 2130969466, 2130969467, 2130969468
    };
    public static final int STYLEABLE_H6[] = {
        16842752, 16842970, 2130969401, 2130969404, 2130969652
    };
    public static final int STYLEABLE_I6[] = {
        16842964, 2130968651, 2130968652
    };
    /**
     * The single value 16842948 is also the first entry of STYLEABLE_I1, STYLEABLE_J1,
     * STYLEABLE_L1, STYLEABLE_E2 and STYLEABLE_P3.
     */
    public static final int STYLEABLE_J6[] = {
        16842948
    };
    /**
     * Three values, the last two consecutive.
     */
    public static final int STYLEABLE_K6[] = {
        16842960, 16842994, 16842995
    };

}
