/*
 * Holds the form viewer's run-time settings as typed fields with defaults, and converts them to
 * and from flat JSON text. The JSON constructor passes the text to initializeRunOption, which
 * reads each key into its field; every key is named after the matching setter, for example
 * "setLogLevel". getJson writes the same keys back in the same order. Keys read before
 * "setAlwaysDisplayRequiredInput" must all be present, while the later ones are optional and keep
 * the field default. Entries added through appendJson live in a side map and are written after the
 * fixed keys, but the parser never reads them back. The getters and setters read and write single
 * fields, except the prevent-save option, which is stored as one comma-joined string and split
 * again on read.
 */
package kr.co.welnonor.eform.information;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.SaveType;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no validation: setters store whatever they receive, including null, and no
 * option is checked against another. A PDF password with PDF saving turned off, for example, is
 * kept exactly as given.
 */
public class RunOption {
    /**
     * Comma-joined SaveType names, or null when never set. A null value leaves the key out of the
     * getJson output, because org.json's put removes a key whose value is null. The parser then
     * skips the missing key, so the field stays null across a round trip.
     */
    private String _preventSaveAtInitializationError;
    /**
     * Extra key/value pairs from appendJson, written by getJson after the fixed options. The JSON
     * constructor never fills this map, so a parsed instance starts with it empty even if the text
     * it came from carried extra keys.
     */
    private HashMap<String, Object> _jsonMap = new HashMap<>();
    /**
     * By default both toolbars are shown and double-tap hiding is on. All four toolbar keys are
     * required when parsing, so text without them fails in the constructor.
     */
    private boolean _topToolbarVisible = true;
    private boolean _bottomToolbarVisible = true;
    private boolean _toolbarDoubleTapHide = true;
    /**
     * Off by default; it is read from "setBottomToolbarButtonsVisibleOnPenDrawMode" and written
     * back under the same key.
     */
    private boolean _bottomToolbarButtonsVisibleOnPenDrawMode = false;

    /**
     * The deprecated fields below are still read and written under their setter-named keys. JSON
     * produced here therefore keeps carrying them, and JSON parsed here must contain each of their
     * keys, or the constructor throws.
     */
    @Deprecated
    private boolean _topToolbarSaveButtonVisible = true;
    @Deprecated
    private boolean _topToolbarTempSaveButtonVisible = true;
    @Deprecated
    private boolean _topToolbarDrawingToggleButtonVisible = true;
    @Deprecated
    private boolean _topToolbarRecordButtonVisible = false;
    @Deprecated
    private String _topToolbarSaveButtonText = "";
    @Deprecated
    private String _topToolbarTempSaveButtonText = "";
    @Deprecated
    private String _topToolbarExitButtonText = "";
    //setNextDocumentOpenDialogButtonsVisible
    @Deprecated
    private String _nextDocumentOpenDialogButtonsVisible = "{\"savemove\":\"true\",\"tempsavemove\":\"true\",\"move\":\"true\"}";
    //setTopToolbarButton
    @Deprecated
    private String _topToolbarButton = "";
    //setRequiredErrorPopupTitle
    @Deprecated
    private String _requiredErrorPopupTitle = "";
    //setMoveNextFormConfirmButton
    @Deprecated
    private String _moveNextFormConfirmButton = "";
    //setDialogMessage
    @Deprecated
    private String _dialogMessage = "";

    /**
     * Written as the enum object and parsed back with ScreenOrientation.valueOf. The text form in
     * the output must equal a constant name, or parsing throws IllegalArgumentException.
     */
    private ScreenOrientation _screenOrientation = ScreenOrientation.Sensor;
    /**
     * On by default; like the other page-move flags around it, it is a required key when parsing.
     */
    private boolean _showNumberPopupOnPageMove = true;
    private boolean _firstPageLoad = false;
    private boolean _pageTouchEnable = true;
    /**
     * Defaults to -1 and is written as a number. Parsing reads a double and narrows it to float,
     * so 1.25 comes back exactly, while a value with more digits than a float can hold is rounded.
     */
    private float _defaultZoomRate = -1;
    private boolean _initializeScrollOnPageMove = false;
    private boolean _initializeScaleOnPageMove = false;
    /**
     * True by default; only stored and serialized here, with nothing in this class acting on it.
     */
    private boolean _parameterDefaultValueClear = true;
    /**
     * Defaults to ERROR and follows the same rule as the screen orientation: the written text must
     * match a LogLevel constant name for valueOf to read it back.
     */
    private LogLevel _logLevel = LogLevel.ERROR;
    private boolean _fosLogging = false;
    private boolean _useCaching = false;
    /**
     * All four confirm-dialog flags default to on. Each is a separate required key, so save, both
     * temp saves and exit can be switched one by one.
     */
    private boolean _useSaveConfirmDialog = true;
    private boolean _useTempSaveConfirmDialog = true;
    private boolean _useTempSave2ConfirmDialog = true;
    private boolean _useExitConfirmDialog = true;
    /**
     * Default outputs of a final save are data XML and image on, PDF off. The temporary-save
     * variants below return neither by default.
     */
    private boolean _returnDataXmlOnSave = true;
    private boolean _returnImageOnSave = true;
    private boolean _returnPdfOnSave = false;
    private boolean _returnDataXmlOnTempSave = false;
    private boolean _returnDataXmlOnTempSave2 = false;
    private boolean _returnImageOnTempSave = false;
    private boolean _returnImageOnTempSave2 = false;
    /**
     * On by default; it is independent of _includesDrawingOnTempDocument, which governs temporary
     * documents under its own key.
     */
    private boolean _includesDrawingOnDataXml = true;
    /**
     * Free-form strings that default to empty; nothing here checks their content before they are
     * written to JSON.
     */
    private String _pdfLibraryName = "";
    private String _imageSaveOption = "";
    /**
     * Defaults to true for the final save and both temporary saves. The deprecated
     * setDataXmlSaveAsFile writes only the final-save flag.
     */
    private boolean _dataXmlSaveAsFileOnSave = true;
    private boolean _dataXmlSaveAsFileOnTempSave = true;
    private boolean _dataXmlSaveAsFileOnTempSave2 = true;
    private boolean _includesDrawingOnTempDocument = true;
    private String _parameterAsFileNameOnSave = "";
    private String _drawingPen = "";
    private boolean _preventScreenCapture = false;
    /**
     * Connection timeout in milliseconds; the default of 5000 is five seconds. It is written and
     * read as an int.
     */
    private int _urlConnectTimeoutInMilisecond = 5000;
    private boolean _usePasswordOnPdfSave = false;
    /**
     * PDF password held as an ordinary string. getJson writes it into the output text unchanged,
     * next to the separate _usePasswordOnPdfSave flag.
     */
    private String _passwordOnPdfSave = "";
    private boolean _includesChangedFormOnDataXml = false;
    private boolean _saveRecordFileIntoMultipleParts = false;
    private boolean _secureTempSave = false;
    private boolean _secureSave = false;
    private boolean _openOnlyDeviceGeneratesAnSecureTempFile = false;
    /**
     * Key text for secure saves; like the PDF password, it travels as a plain string value in the
     * JSON output.
     */
    private String _secure16ByteKey = "";
    private boolean _checkTempSaveFileWhenDocumentLoad = false;
    private boolean _returnTempDocumentOnSave = false;
    private boolean _deleteLocalTempFileOnSave = false;
    private boolean _includesDataFieldDescriptionOnDataXml = false;
    /**
     * JSON text kept as a string and not parsed here. getJson writes it as one escaped string
     * value, so a reader must parse that string again to reach the nested "signature" entry.
     */
    private String _preventFingerTouchEvent = "{\"signature\" : \"false\"}";
    private String _externalControlDefinedPath = "";
    private String _collaborativeCompanyInformation = "";
    private boolean _requiredCheckOnTempSave = false;
    private boolean _requiredCheckOnTempSave2 = false;
    /**
     * Both temporary-save variants return the temp document by default. The final save does not,
     * unless _returnTempDocumentOnSave is set.
     */
    private boolean _returnTempDocumentOnTempSave = true;
    private boolean _returnTempDocumentOnTempSave2 = true;
    private boolean _tempFileSaveOnPrivateFolder = false;
    private boolean _useNextDocumentOpenDialogAfterSave = true;
    private boolean _dataXmlCompressionSave = false;
    private boolean _useReLoadDialogOnDocumentLoadFail = false;
    private boolean _autoTempSave = false;
    /**
     * Interval for automatic temporary saves, in seconds; the default of 600 is ten minutes. The
     * value is kept and serialized even while _autoTempSave is false.
     */
    private int _autoTempSaveTimeInSecond = 600;
    private boolean _callSaveEventOnNextPageMoveAtLastPage = false;
    private boolean _enableRequiredErrorPopupContentsLineFeed = true;
    private boolean _useCameraAttachPage = false;
    private String _securityKeyboardOption = "";
    private boolean _iconModeToInputOrderButton = false;
    private boolean _iconModeToSignatureButton = false;
    /**
     * Day count that defaults to -1; it is read and written as an int with no range check.
     */
    private int _deletePrivateTempFilesForDaysFromToday = -1;
    private String _uiStyle = "";
    private boolean _displaySaveConfirmDialogBeforeRequiredCheck = true;
    private boolean _alwaysDisplayRequiredInput = false;
    /**
     * Both positions default to Position.Confirm. Their parse keys are optional, so text without
     * them keeps this default, and any text present must match a Position constant name.
     */
    private Position _attachPagePosition = Position.Confirm;
    private Position _pageTemplatePosition = Position.Confirm;
    private boolean _backgroundVisibleAtAttachPage = false;
    /**
     * Optional on parse: when the key is absent or null, the default of false stays.
     */
    private boolean _deleteLocalTempFileOnNewFileOpen = false;


    /**
     * Every field keeps its declared default, _preventSaveAtInitializationError stays null, and
     * the extra-entry map is empty.
     */
    public RunOption(){

    }

    /**
     * Parses a complete option text. A JSONException, or an IllegalArgumentException from an enum
     * name, propagates out of the constructor, so no instance is produced for text missing a
     * required key.
     */
    public RunOption(String json) throws JSONException {
        initializeRunOption(json);
    }


    //region	getter
    public boolean isTopToolbarVisible() {return _topToolbarVisible;}

    /**
     * Stores the flag as given; getJson writes it under "setTopToolbarVisible", which the parser
     * reads back.
     */
    public void setTopToolbarVisible(boolean topToolbarVisible) {this._topToolbarVisible = topToolbarVisible;}

    /**
     * True unless changed by the setter below or by the "setBottomToolbarVisible" key.
     */
    public boolean isBottomToolbarVisible() {
        return _bottomToolbarVisible;
    }

    public void setBottomToolbarVisible(boolean _bottomToolbarVisible) {
        this._bottomToolbarVisible = _bottomToolbarVisible;
    }

    public boolean isToolbarDoubleTapHide() {
        return _toolbarDoubleTapHide;
    }

    public void setToolbarDoubleTapHide(boolean _toolbarDoubleTapHide) {
        this._toolbarDoubleTapHide = _toolbarDoubleTapHide;
    }

    /**
     * Off by default; read from and written to "setBottomToolbarButtonsVisibleOnPenDrawMode".
     */
    public boolean isBottomToolbarButtonsVisibleOnPenDrawMode() {
        return _bottomToolbarButtonsVisibleOnPenDrawMode;
    }

    public void setBottomToolbarButtonsVisibleOnPenDrawMode(boolean _bottomToolbarButtonsVisibleOnPenDrawMode) {
        this._bottomToolbarButtonsVisibleOnPenDrawMode = _bottomToolbarButtonsVisibleOnPenDrawMode;
    }

    /**
     * Sensor by default. It can be null only if null was passed to setScreenOrientation.
     */
    public ScreenOrientation getScreenOrientation() {
        return _screenOrientation;
    }

    public boolean isShowNumberPopupOnPageMove() {
        return _showNumberPopupOnPageMove;
    }

    /**
     * Unlike most getters in this region, this flag has a setter right below it, so callers may
     * change it after parsing.
     */
    public boolean isFirstPageLoad() {
        return _firstPageLoad;
    }

    public void setFirstPageLoad(boolean _firstPageLoad) {
        this._firstPageLoad = _firstPageLoad;
    }

    public boolean isPageTouchEnable() {
        return _pageTouchEnable;
    }

    /**
     * Returns -1 unless the setter or the parsed text supplied another value.
     */
    public float getDefaultZoomRate() {
        return _defaultZoomRate;
    }

    public boolean isInitializeScrollOnPageMove() {
        return _initializeScrollOnPageMove;
    }

    public boolean isInitializeScaleOnPageMove() {
        return _initializeScaleOnPageMove;
    }

    public boolean isParameterDefaultValueClear() {
        return _parameterDefaultValueClear;
    }

    /**
     * ERROR by default; the value comes from LogLevel.valueOf when parsed.
     */
    public LogLevel getLogLevel() {
        return _logLevel;
    }

    public boolean isFosLogging() {
        return _fosLogging;
    }

    public boolean isUseCaching() {
        return _useCaching;
    }

    public boolean isUseSaveConfirmDialog() {
        return _useSaveConfirmDialog;
    }

    public boolean isUseTempSaveConfirmDialog() {
        return _useTempSaveConfirmDialog;
    }

    public boolean isUseTempSave2ConfirmDialog() {
        return _useTempSave2ConfirmDialog;
    }

    public boolean isUseExitConfirmDialog() {
        return _useExitConfirmDialog;
    }

    public boolean isReturnDataXmlOnSave() {
        return _returnDataXmlOnSave;
    }

    public boolean isReturnImageOnSave() {
        return _returnImageOnSave;
    }

    public boolean isReturnPdfOnSave() {
        return _returnPdfOnSave;
    }

    public boolean isReturnDataXmlOnTempSave() {
        return _returnDataXmlOnTempSave;
    }

    public boolean isReturnDataXmlOnTempSave2() {
        return _returnDataXmlOnTempSave2;
    }

    public boolean isReturnImageOnTempSave() {
        return _returnImageOnTempSave;
    }

    public boolean isReturnImageOnTempSave2() {
        return _returnImageOnTempSave2;
    }

    public boolean isIncludesDrawingOnDataXml() {
        return _includesDrawingOnDataXml;
    }

    public String getPdfLibraryName() {
        return _pdfLibraryName;
    }

    public String getImageSaveOption() {
        return _imageSaveOption;
    }

    public boolean isDataXmlSaveAsFileOnSave() {
        return _dataXmlSaveAsFileOnSave;
    }

    public boolean isDataXmlSaveAsFileOnTempSave() {
        return _dataXmlSaveAsFileOnTempSave;
    }

    public boolean isDataXmlSaveAsFileOnTempSave2() {
        return _dataXmlSaveAsFileOnTempSave2;
    }

    public boolean isIncludesDrawingOnTempDocument() {
        return _includesDrawingOnTempDocument;
    }

    public String getParameterAsFileNameOnSave() {
        return _parameterAsFileNameOnSave;
    }

    public String getDrawingPen() {
        return _drawingPen;
    }

    public boolean isPreventScreenCapture() {
        return _preventScreenCapture;
    }

    /**
     * Milliseconds as stored, without conversion; for example, 5000 means five seconds.
     */
    public int getUrlConnectTimeoutInMilisecond() {
        return _urlConnectTimeoutInMilisecond;
    }

    /**
     * Returned whether or not _usePasswordOnPdfSave is true; the two options are stored
     * independently.
     */
    public String getPasswordOnPdfSave() {
        return _passwordOnPdfSave;
    }

    public boolean isUsePasswordOnPdfSave() {
        return _usePasswordOnPdfSave;
    }

    public boolean isIncludesChangedFormOnDataXml() {
        return _includesChangedFormOnDataXml;
    }

    public boolean isSaveRecordFileIntoMultipleParts() {
        return _saveRecordFileIntoMultipleParts;
    }

    public boolean isSecureTempSave() {
        return _secureTempSave;
    }

    public boolean isSecureSave() {
        return _secureSave;
    }

    public boolean isOpenOnlyDeviceGeneratesAnSecureTempFile() {
        return _openOnlyDeviceGeneratesAnSecureTempFile;
    }

    /**
     * Returns the stored text as is; its length is not checked here.
     */
    public String getSecure16ByteKey() {
        return _secure16ByteKey;
    }

    public boolean isCheckTempSaveFileWhenDocumentLoad() {
        return _checkTempSaveFileWhenDocumentLoad;
    }

    public boolean isReturnTempDocumentOnSave() {
        return _returnTempDocumentOnSave;
    }

    public boolean isDeleteLocalTempFileOnSave() {
        return _deleteLocalTempFileOnSave;
    }

    public boolean isIncludesDataFieldDescriptionOnDataXml() {
        return _includesDataFieldDescriptionOnDataXml;
    }

    /**
     * Returns the raw JSON text; callers must parse it themselves to read its entries.
     */
    public String getPreventFingerTouchEvent() {return _preventFingerTouchEvent;}

    public String getCollaborativeCompanyInformation() {
        return _collaborativeCompanyInformation;
    }

    public String getExternalControlDefinedPath() {
        return _externalControlDefinedPath;
    }

    public boolean isTempFileSaveOnPrivateFolder() {
        return _tempFileSaveOnPrivateFolder;
    }

    public boolean isRequiredCheckOnTempSave2() {
        return _requiredCheckOnTempSave2;
    }

    public boolean isReturnTempDocumentOnTempSave2() {
        return _returnTempDocumentOnTempSave2;
    }

    public boolean isUseNextDocumentOpenDialogAfterSave() {
        return _useNextDocumentOpenDialogAfterSave;
    }

    public boolean isDataXmlCompressionSave() {
        return _dataXmlCompressionSave;
    }

    public boolean isUseReLoadDialogOnDocumentLoadFail() {
        return _useReLoadDialogOnDocumentLoadFail;
    }

    public boolean isAutoTempSave() {
        return _autoTempSave;
    }

    /**
     * Seconds as stored; the default of 600 means ten minutes.
     */
    public int getAutoTempSaveTimeInSecond() {
        return _autoTempSaveTimeInSecond;
    }

    public boolean isCallSaveEventOnNextPageMoveAtLastPage() {
        return _callSaveEventOnNextPageMoveAtLastPage;
    }

    public boolean isEnableRequiredErrorPopupContentsLineFeed() {
        return _enableRequiredErrorPopupContentsLineFeed;
    }

    public boolean isUseCameraAttachPage() {
        return _useCameraAttachPage;
    }

    public String getSecurityKeyboardOption() {
        return _securityKeyboardOption;
    }

    public boolean isIconModeToInputOrderButton() {
        return _iconModeToInputOrderButton;
    }

    public boolean isIconModeToSignatureButton() {
        return _iconModeToSignatureButton;
    }

    public boolean isRequiredCheckOnTempSave() {
        return _requiredCheckOnTempSave;
    }

    public boolean isReturnTempDocumentOnTempSave() {
        return _returnTempDocumentOnTempSave;
    }

    /**
     * Returns -1 unless a different count was set or parsed.
     */
    public int getDeletePrivateTempFilesForDaysFromToday() {
        return _deletePrivateTempFilesForDaysFromToday;
    }

    public String getUiStyle() {
        return _uiStyle;
    }

    public boolean isDisplaySaveConfirmDialogBeforeRequiredCheck() {
        return _displaySaveConfirmDialogBeforeRequiredCheck;
    }

    public boolean isAlwaysDisplayRequiredInput() {
        return _alwaysDisplayRequiredInput;
    }

    /**
     * Records an extra output entry; a second call with the same key replaces the first, as
     * HashMap.put does. getJson writes these entries after the fixed options, so
     * appendJson("setUiStyle", x) replaces the uiStyle written there. A null value removes that
     * key from the output, because org.json's put deletes a key given null.
     */
    public void appendJson(String key, Object value){
        _jsonMap.put(key, value);
    }

    public Position getAttachPagePosition() {
        return _attachPagePosition;
    }

    public boolean isBackgroundVisibleAtAttachPage() {
        return _backgroundVisibleAtAttachPage;
    }

    public Position getPageTemplatePosition() {
        return _pageTemplatePosition;
    }

    /**
     * Builds a new list on each call, so changing the returned list does not alter the stored
     * option. For the stored text "A,B" the split gives "A" and "B", and each is turned into a
     * SaveType by valueOf. Each piece must therefore match a constant name exactly, with no
     * spaces. A null field gives an empty list.
     */
    public ArrayList<SaveType> getPreventSaveAtInitializationError(){
        ArrayList<SaveType> arrayList = new ArrayList<>();
        // The split limit of 10 stops after ten pieces, leaving any further commas inside the
        // tenth piece.
        if(_preventSaveAtInitializationError != null && _preventSaveAtInitializationError.split(",",10).length > 0) {
            for (String preventSaveType : _preventSaveAtInitializationError.split(",",10)) {
                arrayList.add(SaveType.valueOf(preventSaveType));
            }
            return arrayList;
        }
        return arrayList;
    }

    public boolean isDeleteLocalTempFileOnNewFileOpen() {
        return _deleteLocalTempFileOnNewFileOpen;
    }
    //endregion

    //region	Deprecated getter
    @Deprecated
    public String getTopToolbarButton() {
        // Returns the raw string last set or parsed; nothing here interprets it.
        return this._topToolbarButton;
    }

    @Deprecated
    public String getRequiredErrorPopupTitle() {
        return this._requiredErrorPopupTitle;
    }

    @Deprecated
    public boolean isTopToolbarSaveButtonVisible() {
        // The deprecated visibility flags default to true for the save, temp-save and
        // drawing-toggle buttons and false for the record button. They are still read from and
        // written to JSON.
        return this._topToolbarSaveButtonVisible;
    }

    @Deprecated
    public boolean isTopToolbarTempSaveButtonVisible() {
        return this._topToolbarTempSaveButtonVisible;
    }

    @Deprecated
    public boolean isTopToolbarDrawingToggleButtonVisible() {
        return this._topToolbarDrawingToggleButtonVisible;
    }

    @Deprecated
    public boolean isTopToolbarRecordButtonVisible(){
        return this._topToolbarRecordButtonVisible;
    }

    @Deprecated
    public String getTopToolbarSaveButtonText() {
        // Empty by default; the text is passed through getJson unchanged.
        return this._topToolbarSaveButtonText;
    }


    @Deprecated
    public String getTopToolbarTempSaveButtonText() {
        return this._topToolbarTempSaveButtonText;
    }

    @Deprecated
    public String getTopToolbarExitButtonText() {
        return this._topToolbarExitButtonText;
    }

    @Deprecated
    public String getNextDocumentOpenDialogButtonsVisible() {
        // Returns the dialog-button JSON as an unparsed string. By default it holds three entries
        // whose values are the string "true", not booleans.
        return this._nextDocumentOpenDialogButtonsVisible;
    }

    @Deprecated
    public String getMoveNextFormConfirmButton(){
        return this._moveNextFormConfirmButton;
    }

    @Deprecated
    public String getDialogMessage(){
        return this._dialogMessage;
    }
    //endregion

    //region	setter
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        // Accepts null. getJson would then drop the key, because org.json removes null values, and
        // parsing that output fails since "setScreenOrientation" is a required key.
        this._screenOrientation = screenOrientation;
    }

    public void setShowNumberPopupOnPageMove(boolean showNumberPopupOnPageMove) {
        this._showNumberPopupOnPageMove = showNumberPopupOnPageMove;
    }

    public void setPageTouchEnable(boolean pageTouchEnable) {
        this._pageTouchEnable = pageTouchEnable;
    }

    /**
     * Any float is accepted, including -1 and negatives. NaN or an infinite value makes getJson
     * throw, because org.json refuses non-finite numbers.
     */
    public void setDefaultZoomRate(float zoomRate){
        _defaultZoomRate = zoomRate;
    }

    public void setInitializeScrollOnPageMove(boolean initializeScrollOnPageMove) {
        this._initializeScrollOnPageMove = initializeScrollOnPageMove;
    }

    public void setInitializeScaleOnPageMove(boolean initializeScaleOnPageMove) {
        this._initializeScaleOnPageMove = initializeScaleOnPageMove;
    }

    public void setParameterDefaultValueClear(boolean parameterDefaultValueClear) {
        this._parameterDefaultValueClear = parameterDefaultValueClear;
    }

    public void setLogLevel(LogLevel logLevel){
        // A null value drops "setLogLevel" from the getJson output, just as setScreenOrientation
        // does with null.
        this._logLevel = logLevel;
    }

    public void setFosLogging(boolean fosLogging) {
        this._fosLogging = fosLogging;
    }

    public void setUseCaching(boolean useCaching) {
        this._useCaching = useCaching;
    }

    public void setUseSaveConfirmDialog(boolean useSaveConfirmDialog) {
        // Each confirm-dialog setter changes only its own flag; switching off the save dialog
        // leaves the temp-save and exit dialogs as they were.
        this._useSaveConfirmDialog = useSaveConfirmDialog;
    }

    public void setUseTempSaveConfirmDialog(boolean useTempSaveConfirmDialog) {
        this._useTempSaveConfirmDialog = useTempSaveConfirmDialog;
    }

    public void setUseTempSave2ConfirmDialog(boolean useTempSave2ConfirmDialog) {
        this._useTempSave2ConfirmDialog = useTempSave2ConfirmDialog;
    }

    public void setUseExitConfirmDialog(boolean useExitConfirmDialog) {
        this._useExitConfirmDialog = useExitConfirmDialog;
    }

    /**
     * The return-on-save flags are stored separately, so a save may be configured to return none
     * of data XML, image or PDF.
     */
    public void setReturnDataXmlOnSave(boolean returnDataXmlOnSave) {
        this._returnDataXmlOnSave = returnDataXmlOnSave;
    }

    public void setReturnImageOnSave(boolean returnImageOnSave) {
        this._returnImageOnSave = returnImageOnSave;
    }

    public void setReturnPdfOnSave(boolean returnPdfOnSave) {
        this._returnPdfOnSave = returnPdfOnSave;
    }

    public void setReturnDataXmlOnTempSave(boolean returnDataXmlOnTempSave) {
        this._returnDataXmlOnTempSave = returnDataXmlOnTempSave;
    }

    public void setReturnDataXmlOnTempSave2(boolean returnDataXmlOnTempSave2) {
        this._returnDataXmlOnTempSave2 = returnDataXmlOnTempSave2;
    }

    public void setReturnImageOnTempSave(boolean returnImageOnTempSave) {
        this._returnImageOnTempSave = returnImageOnTempSave;
    }

    public void setReturnImageOnTempSave2(boolean returnImageOnTempSave2) {
        this._returnImageOnTempSave2 = returnImageOnTempSave2;
    }

    public void setIncludesDrawingOnDataXml(boolean includesDrawingOnDataXml) {
        this._includesDrawingOnDataXml = includesDrawingOnDataXml;
    }

    /**
     * Stored unchanged and written under "setPdfLibraryName"; the text is not checked against
     * anything here.
     */
    public void setPdfLibraryName(String pdfLibraryName){
        this._pdfLibraryName = pdfLibraryName;
    }

    public void setImageSaveOption(String imageSaveOption) {
        this._imageSaveOption = imageSaveOption;
    }

    /**
     * Writes the same field as the deprecated setDataXmlSaveAsFile.
     */
    public void setDataXmlSaveAsFileOnSave(boolean dataXmlSaveAsFile) {
        this._dataXmlSaveAsFileOnSave = dataXmlSaveAsFile;
    }

    public void setDataXmlSaveAsFileOnTempSave(boolean dataXmlSaveAsFileOnTempSave) {
        this._dataXmlSaveAsFileOnTempSave = dataXmlSaveAsFileOnTempSave;
    }

    public void setDataXmlSaveAsFileOnTempSave2(boolean dataXmlSaveAsFileOnTempSave2) {
        this._dataXmlSaveAsFileOnTempSave2 = dataXmlSaveAsFileOnTempSave2;
    }

    /**
     * Sets _includesDrawingOnTempDocument, which is serialized under "setIncludesDrawingOnTempDocument".
     */
    public void setIncludesDrawingOnTempDocument(boolean includesDrawingOnTempDocument) {
        this._includesDrawingOnTempDocument = includesDrawingOnTempDocument;
    }

    public void setParameterAsFileNameOnSave(String parameterAsFileNameOnSave) {
        this._parameterAsFileNameOnSave = parameterAsFileNameOnSave;
    }

    public void setDrawingPen(String drawingPen){
        this._drawingPen = drawingPen;
    }

    public void setPreventScreenCapture(boolean preventScreenCapture) {
        this._preventScreenCapture = preventScreenCapture;
    }

    /**
     * The value is taken in milliseconds with no range check; 3000 means three seconds.
     */
    public void setUrlConnectTimeoutInMilisecond(int urlConnectTimeout) {
        this._urlConnectTimeoutInMilisecond = urlConnectTimeout;
    }

    /**
     * Stored unchanged; null would drop the key from the getJson output, and parsing that output
     * would then fail on this required key.
     */
    public void setPasswordOnPdfSave(String password) {
        this._passwordOnPdfSave = password;
    }

    public void setUsePasswordOnPdfSave(boolean usePasswordOnPdfSave) {
        this._usePasswordOnPdfSave = usePasswordOnPdfSave;
    }

    public void setIncludesChangedFormOnDataXml(boolean includesChangedFormOnDataXml){
        this._includesChangedFormOnDataXml = includesChangedFormOnDataXml;
    }

    public void setSaveRecordFileIntoMultipleParts(boolean saveRecordFileIntoMultipleParts) {
        this._saveRecordFileIntoMultipleParts = saveRecordFileIntoMultipleParts;
    }

    public void setSecureTempSave(boolean secureTempSave){
        this._secureTempSave = secureTempSave;
    }

    public void setSecureSave(boolean secureSave){
        this._secureSave = secureSave;
    }

    public void setOpenOnlyDeviceGeneratesAnSecureTempFile(boolean openOnlyDeviceGeneratesAnSecureTempFile) {
        this._openOnlyDeviceGeneratesAnSecureTempFile = openOnlyDeviceGeneratesAnSecureTempFile;
    }

    /**
     * Stored unchanged and written as a plain string by getJson.
     */
    public void setSecure16ByteKey(String secure16ByteKey){
        this._secure16ByteKey = secure16ByteKey;
    }

    public void setCheckTempSaveFileWhenDocumentLoad(boolean checkTempSaveFileWhenDocumentLoad) {
        this._checkTempSaveFileWhenDocumentLoad = checkTempSaveFileWhenDocumentLoad;
    }

    public void setReturnTempDocumentOnSave(boolean returnTempDocumentOnSave) {
        this._returnTempDocumentOnSave = returnTempDocumentOnSave;
    }

    public void setDeleteLocalTempFileOnSave(boolean deleteLocalTempFileOnSave) {
        this._deleteLocalTempFileOnSave = deleteLocalTempFileOnSave;
    }

    public void setIncludesDataFieldDescriptionOnDataXml(boolean includesDataFieldDescriptionOnDataXml) {
        this._includesDataFieldDescriptionOnDataXml = includesDataFieldDescriptionOnDataXml;
    }

    /**
     * Expects JSON text like the default; the content is not validated before it is stored.
     */
    public void setPreventFingerTouchEvent(String preventFingerTouchEvent) {
        this._preventFingerTouchEvent = preventFingerTouchEvent;
    }

    public void setCollaborativeCompanyInformation(String collaborativeCompanyInformation) {
        this._collaborativeCompanyInformation = collaborativeCompanyInformation;
    }

    public void setExternalControlDefinedPath(String externalControlDefinedPath) {
        this._externalControlDefinedPath = externalControlDefinedPath;
    }

    public void setTempFileSaveOnPrivateFolder(boolean tempFileSaveOnPrivateFolder) {
        this._tempFileSaveOnPrivateFolder = tempFileSaveOnPrivateFolder;
    }

    public void setRequiredCheckOnTempSave2(boolean requiredCheckOnTempSave2) {
        this._requiredCheckOnTempSave2 = requiredCheckOnTempSave2;
    }

    public void setReturnTempDocumentOnTempSave2(boolean returnTempDocumentOnTempSave2) {
        this._returnTempDocumentOnTempSave2 = returnTempDocumentOnTempSave2;
    }

    public void setUseNextDocumentOpenDialogAfterSave(boolean useNextDocumentOpenDialogAfterSave) {
        this._useNextDocumentOpenDialogAfterSave = useNextDocumentOpenDialogAfterSave;
    }

    public void setDataXmlCompressionSave(boolean dataXmlCompressionSave) {
        this._dataXmlCompressionSave = dataXmlCompressionSave;
    }

    public void setUseReLoadDialogOnDocumentLoadFail(boolean useReLoadDialogOnDocumentLoadFail) {
        this._useReLoadDialogOnDocumentLoadFail = useReLoadDialogOnDocumentLoadFail;
    }

    public void setAutoTempSave(boolean autoTempSave) {
        this._autoTempSave = autoTempSave;
    }

    /**
     * Seconds, stored unchanged; 300 would mean five minutes.
     */
    public void setAutoTempSaveTimeInSecond(int autoTempSaveTimeInSecond) {
        this._autoTempSaveTimeInSecond = autoTempSaveTimeInSecond;
    }

    public void setCallSaveEventOnNextPageMoveAtLastPage(boolean callSaveEventOnNextPageMoveAtLastPage) {
        this._callSaveEventOnNextPageMoveAtLastPage = callSaveEventOnNextPageMoveAtLastPage;
    }

    public void setEnableRequiredErrorPopupContentsLineFeed(boolean enableRequiredErrorPopupContentsLineFeed) {
        this._enableRequiredErrorPopupContentsLineFeed = enableRequiredErrorPopupContentsLineFeed;
    }

    public void setUseCameraAttachPage(boolean useCameraAttachPage) {
        this._useCameraAttachPage = useCameraAttachPage;
    }

    public void setSecurityKeyboardOption(String securityKeyboardOption) {
        this._securityKeyboardOption = securityKeyboardOption;
    }

    public void setIconModeToInputOrderButton(boolean iconModeToInputOrderButton) {
        this._iconModeToInputOrderButton = iconModeToInputOrderButton;
    }

    public void setIconModeToSignatureButton(boolean iconModeToSignatureButton) {
        this._iconModeToSignatureButton = iconModeToSignatureButton;
    }

    public void setRequiredCheckOnTempSave(boolean requiredCheckOnTempSave) {
        this._requiredCheckOnTempSave = requiredCheckOnTempSave;
    }

    public void setReturnTempDocumentOnTempSave(boolean returnTempDocumentOnTempSave) {
        this._returnTempDocumentOnTempSave = returnTempDocumentOnTempSave;
    }

    /**
     * Any int is accepted, including the default of -1 and zero.
     */
    public void setDeletePrivateTempFilesForDaysFromToday(int deletePrivateTempFilesForDaysFromToday) {
        this._deletePrivateTempFilesForDaysFromToday = deletePrivateTempFilesForDaysFromToday;
    }

    public void setUiStyle(String themeStyle) {
        this._uiStyle = themeStyle;
    }

    public void setDisplaySaveConfirmDialogBeforeRequiredCheck(boolean displaySaveConfirmDialogBeforeRequiredCheck) {
        this._displaySaveConfirmDialogBeforeRequiredCheck = displaySaveConfirmDialogBeforeRequiredCheck;
    }

    public void setAlwaysDisplayRequiredInput(boolean alwaysDisplayRequiredInput) {
        this._alwaysDisplayRequiredInput = alwaysDisplayRequiredInput;
    }

    /**
     * Null drops "setAttachPagePosition" from the output; since that key is optional, parsing then
     * keeps the Confirm default.
     */
    public void setAttachPagePosition(Position attachPagePosition) {
        this._attachPagePosition = attachPagePosition;
    }

    public void setBackgroundVisibleAtAttachPage(boolean backgroundVisibleAtAttachPage) {
        this._backgroundVisibleAtAttachPage = backgroundVisibleAtAttachPage;
    }

    /**
     * As with the attach-page position, null removes the key from the output, and a parsed copy
     * then falls back to Confirm.
     */
    public void setPageTemplatePosition(Position pageTemplatePosition){this._pageTemplatePosition = pageTemplatePosition;}

    /**
     * Joins the types' toString forms with commas. For two types A and B the loop builds "A,B,"
     * and the substring drops the last comma to give "A,B". A null or empty argument returns
     * before any assignment, so it never clears an earlier value.
     */
    public void setPreventSaveAtInitializationError(SaveType... preventSaveTypes){
        if(preventSaveTypes != null && preventSaveTypes.length > 0) {
            String strPreventSaveType = "";
            for (SaveType preventSaveType : preventSaveTypes) {
                strPreventSaveType += preventSaveType.toString() + ",";
            }
            // Reached only after at least one pass of the loop, so the string ends with the comma
            // appended last.
            strPreventSaveType = strPreventSaveType.substring(0,strPreventSaveType.length()-1);
            _preventSaveAtInitializationError = strPreventSaveType;
        }
    }

    public void setDeleteLocalTempFileOnNewFileOpen(boolean deleteLocalTempFileOnNewFileOpen) {
        this._deleteLocalTempFileOnNewFileOpen = deleteLocalTempFileOnNewFileOpen;
    }
    //endregion

    //region	Deprecated setter
    @Deprecated
    public void setTopToolbarButton(String topToolbarButton) {
        this._topToolbarButton = topToolbarButton;
    }

    @Deprecated
    public void setRequiredErrorPopupTitle(String requiredErrorPopupTitle) {
        this._requiredErrorPopupTitle = requiredErrorPopupTitle;
    }

    @Deprecated
    public void setDataXmlSaveAsFile(boolean dataXmlSaveAsFile) {
        // Deprecated alias that writes _dataXmlSaveAsFileOnSave; there is no separate JSON key for
        // it.
        this._dataXmlSaveAsFileOnSave = dataXmlSaveAsFile;
    }

    @Deprecated
    public void setTopToolbarSaveButtonVisible(boolean topToolbarSaveButtonVisible) {
        // Still written by getJson under "setTopToolbarSaveButtonVisible", so the change survives
        // a JSON round trip.
        this._topToolbarSaveButtonVisible = topToolbarSaveButtonVisible;
    }

    @Deprecated
    public void setTopToolbarTempSaveButtonVisible(boolean topToolbarTempSaveButtonVisible) {
        this._topToolbarTempSaveButtonVisible = topToolbarTempSaveButtonVisible;
    }

    @Deprecated
    public void setTopToolbarDrawingToggleButtonVisible(boolean topToolbarDrawingToggleButtonVisible) {
        this._topToolbarDrawingToggleButtonVisible = topToolbarDrawingToggleButtonVisible;
    }

    @Deprecated
    public void setTopToolbarRecordButtonVisible(boolean topToolbarRecordButtonVisible){
        this._topToolbarRecordButtonVisible = topToolbarRecordButtonVisible;
    }

    @Deprecated
    public void setTopToolbarSaveButtonText(String topToolbarSaveButtonText) {
        this._topToolbarSaveButtonText = topToolbarSaveButtonText;
    }

    @Deprecated
    public void setTopToolbarTempSaveButtonText(String topToolbarTempSaveButtonText) {
        this._topToolbarTempSaveButtonText = topToolbarTempSaveButtonText;
    }

    @Deprecated
    public void setTopToolbarExitButtonText(String topToolbarExitButtonText) {
        this._topToolbarExitButtonText = topToolbarExitButtonText;
    }

    @Deprecated
    public void setNextDocumentOpenDialogButtonsVisible(String nextDocumentOpenDialogButtonsVisible) {
        // Stores the text as given; nothing checks that it parses as JSON.
        this._nextDocumentOpenDialogButtonsVisible = nextDocumentOpenDialogButtonsVisible;
    }

    @Deprecated
    public void setMoveNextFormConfirmButton(String moveNextFormConfirmButton){
        this._moveNextFormConfirmButton = moveNextFormConfirmButton;
    }

    @Deprecated
    public void setDialogMessage(String dialogMessage){
        // Written by getJson under "setDialogMessage", which the parser treats as a required key.
        this._dialogMessage = dialogMessage;
    }
    //endregion

    private void initializeRunOption(String json) throws JSONException{
        // Throws JSONException when the text is not a JSON object.
        JSONObject runOption = new JSONObject(json);
        // Each get call throws JSONException for a missing key, so every key from here to
        // "setDisplaySaveConfirmDialogBeforeRequiredCheck" is required. getBoolean also accepts
        // the strings "true" and "false", ignoring case.
        _topToolbarSaveButtonVisible = runOption.getBoolean("setTopToolbarSaveButtonVisible");
        _topToolbarTempSaveButtonVisible = runOption.getBoolean("setTopToolbarTempSaveButtonVisible");
        _topToolbarDrawingToggleButtonVisible = runOption.getBoolean("setTopToolbarDrawingToggleButtonVisible");
        _topToolbarRecordButtonVisible = runOption.getBoolean("setTopToolbarRecordButtonVisible");
        _topToolbarSaveButtonText = runOption.getString("setTopToolbarSaveButtonText");
        _topToolbarTempSaveButtonText = runOption.getString("setTopToolbarTempSaveButtonText");
        _topToolbarExitButtonText = runOption.getString("setTopToolbarExitButtonText");
        _nextDocumentOpenDialogButtonsVisible = runOption.getString("setNextDocumentOpenDialogButtonsVisible");
        _requiredErrorPopupTitle = runOption.getString("setRequiredErrorPopupTitle");
        _topToolbarButton = runOption.getString("setTopToolbarButton");
        _topToolbarVisible = runOption.getBoolean("setTopToolbarVisible");
        _bottomToolbarVisible = runOption.getBoolean("setBottomToolbarVisible");
        _toolbarDoubleTapHide = runOption.getBoolean("setToolbarDoubleTapHide");
        _bottomToolbarButtonsVisibleOnPenDrawMode = runOption.getBoolean("setBottomToolbarButtonsVisibleOnPenDrawMode");
        // valueOf needs the exact constant name. Any other text throws IllegalArgumentException,
        // which is not a JSONException and so is not covered by the constructor's declared
        // exception.
        _screenOrientation = ScreenOrientation.valueOf(runOption.getString("setScreenOrientation"));
        _showNumberPopupOnPageMove = runOption.getBoolean("setShowNumberPopupOnPageMove");
        _firstPageLoad = runOption.getBoolean("setFirstPageLoad");
        _pageTouchEnable = runOption.getBoolean("setPageTouchEnable");
        // Narrows the double to float, matching the float field that getJson writes as a double.
        _defaultZoomRate = (float) runOption.getDouble("setDefaultZoomRate");
        _initializeScrollOnPageMove = runOption.getBoolean("setInitializeScrollOnPageMove");
        _initializeScaleOnPageMove = runOption.getBoolean("setInitializeScaleOnPageMove");
        _parameterDefaultValueClear = runOption.getBoolean("setParameterDefaultValueClear");
        // Uses the same valueOf rule as the screen orientation.
        _logLevel = LogLevel.valueOf(runOption.getString("setLogLevel"));
        _fosLogging = runOption.getBoolean("setFosLogging");
        _useCaching = runOption.getBoolean("setUseCaching");
        _useSaveConfirmDialog = runOption.getBoolean("setUseSaveConfirmDialog");
        _useTempSaveConfirmDialog = runOption.getBoolean("setUseTempSaveConfirmDialog");
        _useTempSave2ConfirmDialog = runOption.getBoolean("setUseTempSave2ConfirmDialog");
        _useExitConfirmDialog = runOption.getBoolean("setUseExitConfirmDialog");
        _returnDataXmlOnSave = runOption.getBoolean("setReturnDataXmlOnSave");
        _returnImageOnSave = runOption.getBoolean("setReturnImageOnSave");
        _returnPdfOnSave = runOption.getBoolean("setReturnPdfOnSave");
        _returnDataXmlOnTempSave = runOption.getBoolean("setReturnDataXmlOnTempSave");
        _returnDataXmlOnTempSave2 = runOption.getBoolean("setReturnDataXmlOnTempSave2");
        _returnImageOnTempSave = runOption.getBoolean("setReturnImageOnTempSave");
        _returnImageOnTempSave2 = runOption.getBoolean("setReturnImageOnTempSave2");
        _includesDrawingOnDataXml = runOption.getBoolean("setIncludesDrawingOnDataXml");
        _pdfLibraryName = runOption.getString("setPdfLibraryName");
        _imageSaveOption = runOption.getString("setImageSaveOption");
        _dataXmlSaveAsFileOnSave = runOption.getBoolean("setDataXmlSaveAsFileOnSave");
        _dataXmlSaveAsFileOnTempSave = runOption.getBoolean("setDataXmlSaveAsFileOnTempSave");
        _dataXmlSaveAsFileOnTempSave2 = runOption.getBoolean("setDataXmlSaveAsFileOnTempSave2");
        _includesDrawingOnTempDocument = runOption.getBoolean("setIncludesDrawingOnTempDocument");
        _parameterAsFileNameOnSave = runOption.getString("setParameterAsFileNameOnSave");
        _drawingPen = runOption.getString("setDrawingPen");
        _preventScreenCapture = runOption.getBoolean("setPreventScreenCapture");
        // Read as an int in milliseconds, matching what getJson writes.
        _urlConnectTimeoutInMilisecond = runOption.getInt("setUrlConnectTimeoutInMilisecond");
        _usePasswordOnPdfSave = runOption.getBoolean("setUsePasswordOnPdfSave");
        _passwordOnPdfSave = runOption.getString("setPasswordOnPdfSave");
        _includesChangedFormOnDataXml = runOption.getBoolean("setIncludesChangedFormOnDataXml");
        _saveRecordFileIntoMultipleParts = runOption.getBoolean("setSaveRecordFileIntoMultipleParts");
        _secureTempSave = runOption.getBoolean("setSecureTempSave");
        _secureSave = runOption.getBoolean("setSecureSave");
        _openOnlyDeviceGeneratesAnSecureTempFile = runOption.getBoolean("setOpenOnlyDeviceGeneratesAnSecureTempFile");
        _secure16ByteKey = runOption.getString("setSecure16ByteKey");
        _checkTempSaveFileWhenDocumentLoad = runOption.getBoolean("setCheckTempSaveFileWhenDocumentLoad");
        _returnTempDocumentOnSave = runOption.getBoolean("setReturnTempDocumentOnSave");
        // Deprecated keys sit between current ones here, in the same order getJson writes them; a
        // reader following that order sees the keys exactly as they are written.
        _moveNextFormConfirmButton = runOption.getString("setMoveNextFormConfirmButton");
        _deleteLocalTempFileOnSave = runOption.getBoolean("setDeleteLocalTempFileOnSave");
        _dialogMessage = runOption.getString("setDialogMessage");
        _includesDataFieldDescriptionOnDataXml = runOption.getBoolean("setIncludesDataFieldDescriptionOnDataXml");
        _preventFingerTouchEvent = runOption.getString("setPreventFingerTouchEvent");
        _externalControlDefinedPath = runOption.getString("setExternalControlDefinedPath");
        _collaborativeCompanyInformation = runOption.getString("setCollaborativeCompanyInformation");
        // The temp-save-2 keys are read before the temp-save keys, mirroring the put order in
        // getJson.
        _requiredCheckOnTempSave2 = runOption.getBoolean("setRequiredCheckOnTempSave2");
        _requiredCheckOnTempSave = runOption.getBoolean("setRequiredCheckOnTempSave");
        _returnTempDocumentOnTempSave2 = runOption.getBoolean("setReturnTempDocumentOnTempSave2");
        _returnTempDocumentOnTempSave = runOption.getBoolean("setReturnTempDocumentOnTempSave");
        _tempFileSaveOnPrivateFolder = runOption.getBoolean("setTempFileSaveOnPrivateFolder");
        _useNextDocumentOpenDialogAfterSave = runOption.getBoolean("setUseNextDocumentOpenDialogAfterSave");
        _dataXmlCompressionSave = runOption.getBoolean("setDataXmlCompressionSave");
        _useReLoadDialogOnDocumentLoadFail = runOption.getBoolean("setUseReLoadDialogOnDocumentLoadFail");
        _autoTempSave = runOption.getBoolean("setAutoTempSave");
        // Seconds; a missing key throws rather than falling back to 600.
        _autoTempSaveTimeInSecond = runOption.getInt("setAutoTempSaveTimeInSecond");
        _callSaveEventOnNextPageMoveAtLastPage = runOption.getBoolean("setCallSaveEventOnNextPageMoveAtLastPage");
        _enableRequiredErrorPopupContentsLineFeed = runOption.getBoolean("setEnableRequiredErrorPopupContentsLineFeed");
        _useCameraAttachPage = runOption.getBoolean("setUseCameraAttachPage");
        _securityKeyboardOption = runOption.getString("setSecurityKeyboardOption");
        _iconModeToSignatureButton = runOption.getBoolean("setIconModeToSignatureButton");
        _iconModeToInputOrderButton = runOption.getBoolean("setIconModeToInputOrderButton");
        // Required here, even though the -1 default would otherwise stand for an unset value.
        _deletePrivateTempFilesForDaysFromToday = runOption.getInt("setDeletePrivateTempFilesForDaysFromToday");
        _uiStyle = runOption.getString("setUiStyle");
        _displaySaveConfirmDialogBeforeRequiredCheck = runOption.getBoolean("setDisplaySaveConfirmDialogBeforeRequiredCheck");
        // From here on each key is optional. isNull is true for a missing key or an explicit JSON
        // null, and in both cases the field keeps its default, so text without these keys still
        // parses.
        if(!runOption.isNull("setAlwaysDisplayRequiredInput")) _alwaysDisplayRequiredInput = runOption.getBoolean("setAlwaysDisplayRequiredInput");
        if(!runOption.isNull("setAttachPagePosition")) _attachPagePosition = Position.valueOf(runOption.getString("setAttachPagePosition"));
        if(!runOption.isNull("setBackgroundVisibleAtAttachPage")) _backgroundVisibleAtAttachPage = runOption.getBoolean("setBackgroundVisibleAtAttachPage");
        if(!runOption.isNull("setPageTemplatePosition")) _pageTemplatePosition = Position.valueOf(runOption.getString("setPageTemplatePosition"));
        // Stored raw as the comma-joined list. The names are split and checked against SaveType
        // only when getPreventSaveAtInitializationError is called, so an unknown name fails there,
        // not here.
        if(!runOption.isNull("setPreventSaveAtInitializationError")) {
            _preventSaveAtInitializationError = runOption.getString("setPreventSaveAtInitializationError");
        }
        // Optional like the keys above; a missing key leaves the default of false.
        if(!runOption.isNull("setDeleteLocalTempFileOnNewFileOpen")){
            _deleteLocalTempFileOnNewFileOpen = runOption.getBoolean("setDeleteLocalTempFileOnNewFileOpen");
        }
    }


    /**
     * Builds a new JSONObject on each call, with one entry per field under its setter name
     * followed by the appendJson entries. The result is the text the JSON constructor expects,
     * provided the extra entries do not remove or replace required keys.
     */
    public String getJson() throws JSONException {
        JSONObject runOption = new JSONObject();
        // Deprecated fields are written first, in the same order the parser reads them.
        runOption.put("setTopToolbarSaveButtonVisible", _topToolbarSaveButtonVisible);
        runOption.put("setTopToolbarTempSaveButtonVisible", _topToolbarTempSaveButtonVisible);
        runOption.put("setTopToolbarDrawingToggleButtonVisible", _topToolbarDrawingToggleButtonVisible);
        runOption.put("setTopToolbarRecordButtonVisible", _topToolbarRecordButtonVisible);
        runOption.put("setTopToolbarSaveButtonText", _topToolbarSaveButtonText);
        runOption.put("setTopToolbarTempSaveButtonText", _topToolbarTempSaveButtonText);
        runOption.put("setTopToolbarExitButtonText", _topToolbarExitButtonText);
        runOption.put("setNextDocumentOpenDialogButtonsVisible", _nextDocumentOpenDialogButtonsVisible);
        runOption.put("setRequiredErrorPopupTitle", _requiredErrorPopupTitle);
        runOption.put("setTopToolbarButton", _topToolbarButton);
        runOption.put("setTopToolbarVisible", _topToolbarVisible);
        runOption.put("setBottomToolbarVisible", _bottomToolbarVisible);
        runOption.put("setToolbarDoubleTapHide", _toolbarDoubleTapHide);
        runOption.put("setBottomToolbarButtonsVisibleOnPenDrawMode", _bottomToolbarButtonsVisibleOnPenDrawMode);
        // Puts the enum object itself; its text form in the output must match a constant name for
        // ScreenOrientation.valueOf to read it back.
        runOption.put("setScreenOrientation", _screenOrientation);
        runOption.put("setShowNumberPopupOnPageMove", _showNumberPopupOnPageMove);
        runOption.put("setFirstPageLoad", _firstPageLoad);
        runOption.put("setPageTouchEnable", _pageTouchEnable);
        // The float widens to double. NaN or infinity makes put throw JSONException, which ends
        // getJson.
        runOption.put("setDefaultZoomRate", _defaultZoomRate);
        runOption.put("setInitializeScrollOnPageMove", _initializeScrollOnPageMove);
        runOption.put("setInitializeScaleOnPageMove", _initializeScaleOnPageMove);
        runOption.put("setParameterDefaultValueClear", _parameterDefaultValueClear);
        // Follows the same enum rule as the screen orientation, read back with LogLevel.valueOf.
        runOption.put("setLogLevel", _logLevel);
        runOption.put("setFosLogging", _fosLogging);
        runOption.put("setUseCaching", _useCaching);
        runOption.put("setUseSaveConfirmDialog", _useSaveConfirmDialog);
        runOption.put("setUseTempSaveConfirmDialog", _useTempSaveConfirmDialog);
        runOption.put("setUseTempSave2ConfirmDialog", _useTempSave2ConfirmDialog);
        runOption.put("setUseExitConfirmDialog", _useExitConfirmDialog);
        runOption.put("setReturnDataXmlOnSave", _returnDataXmlOnSave);
        runOption.put("setReturnImageOnSave", _returnImageOnSave);
        runOption.put("setReturnPdfOnSave", _returnPdfOnSave);
        runOption.put("setReturnDataXmlOnTempSave", _returnDataXmlOnTempSave);
        runOption.put("setReturnDataXmlOnTempSave2", _returnDataXmlOnTempSave2);
        runOption.put("setReturnImageOnTempSave", _returnImageOnTempSave);
        runOption.put("setReturnImageOnTempSave2", _returnImageOnTempSave2);
        runOption.put("setIncludesDrawingOnDataXml", _includesDrawingOnDataXml);
        runOption.put("setPdfLibraryName",_pdfLibraryName);
        runOption.put("setImageSaveOption", _imageSaveOption);
        runOption.put("setDataXmlSaveAsFileOnSave", _dataXmlSaveAsFileOnSave);
        runOption.put("setDataXmlSaveAsFileOnTempSave", _dataXmlSaveAsFileOnTempSave);
        runOption.put("setDataXmlSaveAsFileOnTempSave2", _dataXmlSaveAsFileOnTempSave2);
        runOption.put("setIncludesDrawingOnTempDocument", _includesDrawingOnTempDocument);
        runOption.put("setParameterAsFileNameOnSave", _parameterAsFileNameOnSave);
        runOption.put("setDrawingPen", _drawingPen);
        runOption.put("setPreventScreenCapture", _preventScreenCapture);
        runOption.put("setUrlConnectTimeoutInMilisecond", _urlConnectTimeoutInMilisecond);
        runOption.put("setUsePasswordOnPdfSave", _usePasswordOnPdfSave);
        // Written as plain text next to the flag that says whether it is used.
        runOption.put("setPasswordOnPdfSave", _passwordOnPdfSave);
        runOption.put("setIncludesChangedFormOnDataXml", _includesChangedFormOnDataXml);
        runOption.put("setSaveRecordFileIntoMultipleParts", _saveRecordFileIntoMultipleParts);
        runOption.put("setSecureTempSave", _secureTempSave);
        runOption.put("setSecureSave", _secureSave);
        runOption.put("setOpenOnlyDeviceGeneratesAnSecureTempFile", _openOnlyDeviceGeneratesAnSecureTempFile);
        // Written as a plain string, exactly as stored.
        runOption.put("setSecure16ByteKey", _secure16ByteKey);
        runOption.put("setCheckTempSaveFileWhenDocumentLoad", _checkTempSaveFileWhenDocumentLoad);
        runOption.put("setReturnTempDocumentOnSave", _returnTempDocumentOnSave);
        runOption.put("setMoveNextFormConfirmButton", _moveNextFormConfirmButton);
        runOption.put("setDeleteLocalTempFileOnSave", _deleteLocalTempFileOnSave);
        runOption.put("setDialogMessage", _dialogMessage);
        runOption.put("setIncludesDataFieldDescriptionOnDataXml", _includesDataFieldDescriptionOnDataXml);
        // Written as a string that holds JSON text, so the output contains an escaped string
        // rather than a nested object.
        runOption.put("setPreventFingerTouchEvent", _preventFingerTouchEvent);
        runOption.put("setExternalControlDefinedPath", _externalControlDefinedPath);
        runOption.put("setCollaborativeCompanyInformation", _collaborativeCompanyInformation);
        runOption.put("setRequiredCheckOnTempSave2", _requiredCheckOnTempSave2);
        runOption.put("setRequiredCheckOnTempSave", _requiredCheckOnTempSave);
        runOption.put("setReturnTempDocumentOnTempSave2", _returnTempDocumentOnTempSave2);
        runOption.put("setReturnTempDocumentOnTempSave", _returnTempDocumentOnTempSave);
        runOption.put("setTempFileSaveOnPrivateFolder", _tempFileSaveOnPrivateFolder);
        runOption.put("setUseNextDocumentOpenDialogAfterSave", _useNextDocumentOpenDialogAfterSave);
        runOption.put("setDataXmlCompressionSave", _dataXmlCompressionSave);
        runOption.put("setUseReLoadDialogOnDocumentLoadFail", _useReLoadDialogOnDocumentLoadFail);
        runOption.put("setAutoTempSave", _autoTempSave);
        runOption.put("setAutoTempSaveTimeInSecond", _autoTempSaveTimeInSecond);
        runOption.put("setCallSaveEventOnNextPageMoveAtLastPage", _callSaveEventOnNextPageMoveAtLastPage);
        runOption.put("setEnableRequiredErrorPopupContentsLineFeed",_enableRequiredErrorPopupContentsLineFeed);
        runOption.put("setUseCameraAttachPage", _useCameraAttachPage);
        runOption.put("setSecurityKeyboardOption", _securityKeyboardOption);
        runOption.put("setIconModeToSignatureButton", _iconModeToSignatureButton);
        runOption.put("setIconModeToInputOrderButton", _iconModeToInputOrderButton);
        runOption.put("setDeletePrivateTempFilesForDaysFromToday", _deletePrivateTempFilesForDaysFromToday);
        runOption.put("setUiStyle", _uiStyle);
        runOption.put("setDisplaySaveConfirmDialogBeforeRequiredCheck", _displaySaveConfirmDialogBeforeRequiredCheck);
        runOption.put("setAlwaysDisplayRequiredInput", _alwaysDisplayRequiredInput);
        // A null position removes the key here, and the parser then keeps the Confirm default.
        runOption.put("setAttachPagePosition", _attachPagePosition);
        runOption.put("setBackgroundVisibleAtAttachPage", _backgroundVisibleAtAttachPage);
        runOption.put("setPageTemplatePosition", _pageTemplatePosition);
        // When the field is null, org.json's put removes the key, so the output omits it and the
        // parser leaves the field null.
        runOption.put("setPreventSaveAtInitializationError", _preventSaveAtInitializationError);
        runOption.put("setDeleteLocalTempFileOnNewFileOpen", _deleteLocalTempFileOnNewFileOpen);

        // Written last so that an appended key with a fixed option's name overrides it. The map's
        // keys are unique, so its iteration order does not change the result.
        for(String key : _jsonMap.keySet()){
            runOption.put(key, _jsonMap.get(key));
        }

        // Passing this text to the JSON constructor restores the fields, but not _jsonMap. Its
        // entries become plain keys that the parser ignores unless they share a fixed key's name.
        return runOption.toString();
    }
}
