// Stand-in for the carrier-billing SDK's result callback, which the paying activity implements.
package com.forest_interactive.aseandcb;

public interface AseandcbResult {

    void AseandcbChargingResult(String TransactionID, String StatusCode, String amount, String Service);
}
