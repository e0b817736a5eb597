-- Schema of the app's local database, built into src/main/assets/TeamKonnect.sqlite, which
-- DatabaseHelper copies on first run. Every table and column here is one the code reads or writes.
-- Values are kept as the code hands them over: text, with integers where the code sorts, counts or
-- compares ranges. The tables start empty and are filled by the sync and the screens, except
-- TaskGroup, the fixed list of task groups that LoadTaskGroups' offline query joins on.

CREATE TABLE AlbumsDetails (
    Id TEXT,
    Images TEXT
);

CREATE TABLE allusers (
    UserID TEXT,
    ProfileImageURL TEXT,
    FirstName TEXT,
    IsSharePointAccess TEXT,
    SurName TEXT,
    DeletedFlag TEXT,
    UserTypeID INTEGER
);

CREATE TABLE Assets (
    AssetID TEXT,
    UserName TEXT,
    ImageID TEXT,
    EntityID INTEGER,
    RecordID TEXT,
    FileName TEXT,
    FileURL TEXT,
    FilePreviewURL TEXT,
    Name TEXT,
    FileType TEXT,
    StorageType TEXT,
    LibraryID TEXT,
    LibraryName TEXT,
    UploadedBy TEXT,
    UploadedDate TEXT,
    DeletedFlag TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT
);

CREATE TABLE assignto (
    UserID TEXT,
    FirstName TEXT,
    Surname TEXT
);

CREATE TABLE AssignToSign (
    TaskID TEXT,
    AssignedToName TEXT,
    AssignedToId TEXT,
    SignImageURL TEXT,
    Comments TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsUpdated TEXT
);

CREATE TABLE AssociatedQuotation (
    JobId TEXT,
    filename TEXT
);

CREATE TABLE azuestorageinfo (
    UserId TEXT,
    UserName TEXT,
    StorageKey TEXT,
    StorageName TEXT,
    StorageURL TEXT,
    ContainerName TEXT,
    HistoryWallImagesPath TEXT,
    TaggedImagesVideosPath TEXT,
    SignaturesPath TEXT,
    ChecklistImagesPath TEXT,
    ChecklistSignaturePath TEXT
);

CREATE TABLE blsortby (
    SortById INTEGER,
    SortByName TEXT,
    SortOrder INTEGER
);

CREATE TABLE category (
    CategoryID TEXT,
    CategoryName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE ChatFileProjects (
    ProjectChatFileID TEXT,
    ProjectID TEXT,
    FolderID TEXT,
    FileName TEXT,
    FileURL TEXT,
    FilePreviewURL TEXT,
    LibraryID TEXT,
    LibraryName TEXT,
    IsDeleted TEXT,
    UploadedBy TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT
);

CREATE TABLE ChatHistoryIndividuals (
    IndividualChatHistoryID TEXT,
    ChatContentTypeID TEXT,
    ChatContentDescription TEXT,
    SentBy TEXT,
    SentTo TEXT,
    IsChild TEXT,
    ParentID TEXT,
    IndividualChatFileID TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    IsEdited TEXT,
    LastEditedDate TEXT,
    LastEditedBy TEXT,
    IsStrikeThrough TEXT,
    IsUpdated TEXT,
    IsFlagged TEXT,
    FlaggedBy TEXT,
    FlaggedDate TEXT,
    UnFlaggedBy TEXT,
    UnFlaggedDate TEXT,
    IsRead TEXT
);

CREATE TABLE ChatHistoryProjects (
    ProjectChatHistoryID TEXT,
    ChatContentTypeID TEXT,
    ChatContentDescription TEXT,
    ProjectID TEXT,
    FromUserID TEXT,
    ProjectChatFileID TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    IsRead TEXT,
    IsEdited TEXT,
    LastEditedDate TEXT,
    LastEditedBy TEXT,
    IsStrikeThrough TEXT,
    IsUpdated TEXT,
    IsFlagged TEXT,
    FlaggedBy TEXT,
    FlaggedDate TEXT,
    UnFlaggedBy TEXT,
    UnFlaggedDate TEXT
);

CREATE TABLE Checklist (
    CheckListID TEXT,
    ListName TEXT,
    ListNumber TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    Version TEXT,
    ListDescription TEXT,
    IsAllMandatory TEXT,
    IsPhotoRequired TEXT,
    IsSignatureRequired TEXT,
    IsCommentsRequired TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsDeleted TEXT,
    DeletedBy TEXT,
    DeletedOn TEXT,
    ChecklistEntityID TEXT
);

CREATE TABLE ChecklistAsset (
    CLAssetID TEXT,
    CLAssetName TEXT,
    CLAssetNo TEXT,
    CLAssetDescription TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT
);

CREATE TABLE CheckListComments (
    CheckListCommentsID TEXT,
    CheckListID TEXT,
    Comments TEXT,
    TaskID TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsUpdated TEXT
);

CREATE TABLE CheckListDLQuesAnswer (
    CheckListDLAnswerID TEXT,
    PhotoLocation TEXT,
    IsHidden TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsUpdated TEXT,
    IsChecked TEXT,
    Location TEXT,
    LocRef TEXT,
    Height TEXT,
    Level TEXT,
    CheckListEntryID TEXT,
    CheckListHeaderID TEXT,
    CheckListDLQuesID TEXT,
    RowNo INTEGER,
    AssetTypeName TEXT,
    SensorNo TEXT,
    AnswerIsMandatory TEXT,
    PhotoIsMandatory TEXT,
    DLTypeID TEXT,
    CheckListRulesID TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT
);

CREATE TABLE ChecklistEntry (
    CheckListEntryID TEXT,
    CheckListID TEXT,
    TaskID TEXT,
    IsDeleted TEXT,
    IsCompleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ListStatus TEXT,
    CompletedBy TEXT,
    CompletedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    DeletedBy TEXT,
    DeletedOn TEXT,
    SignOffComments TEXT,
    SignatureImageURL TEXT,
    SignatureByName TEXT,
    IsNotesAccepted TEXT,
    IsUpdated TEXT
);

CREATE TABLE ChecklistEntryHeader (
    CheckListEntryHeaderID TEXT,
    CheckListEntryID TEXT,
    CheckListHeaderID TEXT,
    CheckListHeaderName TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsDeleted TEXT
);

CREATE TABLE ChecklistEntryQuesMultiple (
    ChecklistEntryQuesMultipleID TEXT,
    CheckListEntryQuesID TEXT,
    CheckListFieldTypeValueID TEXT,
    CLFieldTypeValueDescription TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    IsUpdated TEXT
);

CREATE TABLE ChecklistEntryQuestions (
    CLEntryQuestionID TEXT,
    CheckListEntryID TEXT,
    CheckListHeaderID TEXT,
    CheckListQuestionID TEXT,
    RowNo INTEGER,
    CheckListQuestion TEXT,
    Answer TEXT,
    AnswerIsMandatory TEXT,
    PhotoLocation TEXT,
    PhotoIsMandatory TEXT,
    EntryComments TEXT,
    CommentIsMandatory TEXT,
    IsFlag TEXT,
    IsHidden TEXT,
    IsDeleted TEXT,
    CheckListRulesID TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    QuestionControlTypeID TEXT,
    IsUpdated TEXT,
    CheckListFieldID TEXT
);

CREATE TABLE CheckListFields (
    CheckListFieldID TEXT,
    CheckListID TEXT,
    FieldLabel TEXT,
    FieldDataTypeID TEXT,
    IsEditable TEXT,
    IsMandatory TEXT,
    IsDeleted TEXT,
    SortOrder INTEGER
);

CREATE TABLE CheckListFieldTypeValues (
    CheckListFieldTypeValueID TEXT,
    CLFieldTypeValueDescription TEXT,
    CheckListFieldID TEXT,
    IsDeleted TEXT,
    SortOrder INTEGER
);

CREATE TABLE ChecklistHeader (
    CHECKLISTHEADERID TEXT,
    ROWNO INTEGER
);

CREATE TABLE CheckListNotes (
    CheckListNotesID TEXT,
    Notes TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    CreatedBy TEXT,
    CheckListID TEXT,
    IsDeleted TEXT,
    CreatedOn TEXT
);

CREATE TABLE ChecklistQuestionRules (
    CLQuestionRulesID TEXT,
    CheckListID TEXT,
    CheckListHeaderID TEXT,
    CheckListQuestionID TEXT,
    Rules TEXT,
    RulesValues TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    DeletedBy TEXT,
    DeletedOn TEXT
);

CREATE TABLE CheckListQuestionTypeValues (
    CheckListQuestionTypeValueID TEXT,
    QuestionTypeValueDescription TEXT,
    QuestionControlTypeID TEXT,
    IsDeleted TEXT,
    SortOrder INTEGER
);

CREATE TABLE CheckListSignatures (
    CheckListSignID TEXT,
    CheckListID TEXT,
    TaskID TEXT,
    UserID TEXT,
    SignatureImageURL TEXT,
    SignatureByName TEXT,
    SignatureDate TEXT,
    SignTypeId TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsUpdated TEXT
);

CREATE TABLE CheckListTaskCoreMultiple (
    CheckListTaskCoreMultipleID TEXT,
    CheckListTaskCoreID TEXT,
    CoreValue TEXT,
    CoreValueDescription TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    IsDeleted TEXT,
    IsUpdated TEXT
);

CREATE TABLE CheckListTaskCoreValues (
    CheckListTaskCoreID TEXT,
    CoreValue TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsUpdated TEXT,
    CheckListID TEXT,
    CheckListFieldID TEXT,
    TaskID TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    FieldDataTypeID TEXT
);

CREATE TABLE company (
    CompanyID TEXT,
    AccountManagerID TEXT,
    Address1 TEXT,
    Address2 TEXT,
    Address3 TEXT,
    CompanyName TEXT,
    CountryID TEXT,
    CountyID TEXT,
    CustomerTypeID TEXT,
    EmailID TEXT,
    FaceBook TEXT,
    FaxNo TEXT,
    GooglePlus TEXT,
    Latitude TEXT,
    Longitude TEXT,
    LinkedIN TEXT,
    Notes TEXT,
    OfficeNo TEXT,
    ParentCompanyID TEXT,
    PhoneNo TEXT,
    PostCode TEXT,
    Suppliers TEXT,
    Twitter TEXT,
    UserID TEXT,
    Website TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE companycategory (
    CompanyID TEXT,
    CategoryID TEXT
);

CREATE TABLE CompanyVisitDetails (
    SiteVisitId TEXT,
    TaskId TEXT,
    TaskName TEXT,
    CreatedUserName TEXT,
    CreatedUserType TEXT,
    SiteArrivalDate TEXT,
    SiteLeftDate TEXT,
    ArrivalLatitude TEXT,
    ArrivalLongitude TEXT,
    LeftLatitude TEXT,
    LeftLongitude TEXT
);

CREATE TABLE CompanyVisits (
    SiteVisitId TEXT,
    TaskId TEXT,
    TaskName TEXT,
    CreatedUserName TEXT,
    CreatedUserType TEXT,
    SiteArrivalDate TEXT,
    SiteLeftDate TEXT,
    ArrivalLatitude TEXT,
    ArrivalLongitude TEXT,
    LeftLatitude TEXT,
    LeftLongitude TEXT
);

CREATE TABLE contact (
    ContactID TEXT,
    UserID TEXT,
    CompanyID TEXT,
    Title TEXT,
    FirstName TEXT,
    Surname TEXT,
    DepartmentID TEXT,
    PhoneNo TEXT,
    JobTitleID TEXT,
    EmailID TEXT,
    FaxNo TEXT,
    IsPrimaryContact TEXT,
    MobileNo TEXT,
    IsUpdated TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE country (
    CountryID TEXT,
    CountryName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE county (
    CountyID TEXT,
    CountyName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE customertype (
    CustomerTypeID TEXT,
    CustomerTypeName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE department (
    DepartmentID TEXT,
    DepartmentName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE Groups (
    GroupID TEXT,
    GroupName TEXT,
    ShareCalls TEXT,
    ManagerID TEXT,
    DeletedFlag TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT
);

CREATE TABLE historywall (
    HistoryWallID TEXT,
    EntityID INTEGER,
    RecordID TEXT,
    TOUser TEXT,
    ActionType INTEGER,
    ActionComments TEXT,
    DocumentName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    IsDeleted TEXT,
    IsUpdated TEXT
);

-- No JobScheduledStatus, JobScheduledIcon, JobStatusDescription, JobTasksCount or TickIcon here:
-- the job list queries compute them and filter on them by name, which a column would shadow.
CREATE TABLE Job (
    JobId TEXT,
    PONumber TEXT,
    JobRefNo TEXT,
    ScheduledDate TEXT,
    JobDescription TEXT,
    Engineer TEXT,
    CompletedOn TEXT,
    WorkCompleted TEXT,
    NameOfPerson TEXT,
    Signature TEXT,
    CompanyId TEXT,
    ContactId TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedFlag TEXT,
    JobRunningNo TEXT,
    EstimatedTime TEXT,
    TimeSpent TEXT,
    JobTitle TEXT,
    QuotationId TEXT,
    Status TEXT,
    IsUpdated TEXT,
    JobCategoryID TEXT,
    MappingPeriodID TEXT,
    CustomerIdealMapping TEXT,
    SensorPrepDate TEXT,
    MappingDateFrom TEXT,
    MappingDateTo TEXT,
    StartTime TEXT,
    ReportDeliveryDate TEXT,
    ReadingTotalDays TEXT,
    EstimatedType TEXT,
    AcceptanceComments TEXT,
    IsLinkToSharepoint TEXT
);

CREATE TABLE JobParts (
    JobPartId TEXT,
    JobId TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedFlag TEXT,
    QuotationItemId TEXT,
    Quantity TEXT
);

CREATE TABLE JobShares (
    JShare TEXT,
    IsDeleted TEXT,
    IsUpdated TEXT,
    ModifiedOn TEXT,
    ModifiedBy TEXT,
    JobId TEXT,
    UserID TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT
);

CREATE TABLE JobStatus (
    ID TEXT,
    JobStatus TEXT,
    CreatedOn TEXT,
    IsDeleted TEXT,
    ModifedOn TEXT,
    ModifiedBy TEXT,
    UserName TEXT
);

CREATE TABLE jobtitle (
    JobTitleID TEXT,
    DeletedFlag TEXT,
    JobTitle TEXT
);

CREATE TABLE LocalNotification (
    _Id INTEGER PRIMARY KEY AUTOINCREMENT,
    NotificationId TEXT,
    TaskId TEXT,
    UserId TEXT,
    TaskTitle TEXT,
    NotificationMessage TEXT,
    NotificationUserName TEXT,
    NotificationCreatedDate TEXT,
    IsNotified TEXT,
    IsTask TEXT,
    IsSync TEXT,
    RecordId TEXT,
    EntityId INTEGER,
    HistoryWallId TEXT
);

CREATE TABLE MediaDetails (
    JobID TEXT,
    MediaGUID TEXT,
    MediaName TEXT,
    MediaThumbName TEXT,
    MediaType TEXT,
    Longitude TEXT,
    Latiude TEXT,
    MediaDate TEXT,
    uploadflg TEXT,
    MediaID TEXT
);

CREATE TABLE Notification (
    _Id INTEGER PRIMARY KEY AUTOINCREMENT,
    NotificationId TEXT,
    TaskId TEXT,
    UserId TEXT,
    TaskTitle TEXT,
    NotificationMessage TEXT,
    NotificationUserName TEXT,
    NotificationCreatedDate TEXT,
    IsNotified TEXT,
    RecordId TEXT,
    EntityId INTEGER,
    HistoryWallId TEXT
);

CREATE TABLE postcode (
    PostCodeID TEXT,
    PostCodeName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE ProductCategory (
    ProductCategoryId TEXT,
    ProductCategoryName TEXT,
    DeletedFlag TEXT,
    ProductID TEXT,
    ProductCode TEXT,
    ProductName TEXT
);

CREATE TABLE Products (
    ProductId TEXT,
    ProductName TEXT,
    ProductDescription TEXT,
    DeletedFlag TEXT
);

CREATE TABLE ProjectDetails (
    ProjectID TEXT,
    ProjectName TEXT,
    ProjectDescription TEXT,
    ProjectOwnerID TEXT,
    StartedDate TEXT,
    ScheduledEndDate TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    IsPrivate TEXT,
    IsUpdated TEXT
);

CREATE TABLE ProjectGroups (
    ProjectUserGroupID TEXT,
    ProjectID TEXT,
    GroupID TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT
);

CREATE TABLE ProjectMembers (
    ProjectMemberID TEXT,
    IsUpdated TEXT,
    ProjectID TEXT,
    UserID TEXT,
    IsInvited TEXT,
    IsAccepted TEXT,
    AcceptedDate TEXT,
    IsDeclined TEXT,
    DeclinedDate TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT
);

CREATE TABLE QuotationHeaders (
    QuotationHeaderId TEXT,
    QuotationId TEXT,
    QuotationHeaderName TEXT,
    SortOrder INTEGER,
    DeletedFlag TEXT,
    UserName TEXT
);

CREATE TABLE QuotationItems (
    CostPrice TEXT,
    DeletedFlag TEXT,
    IsSelected TEXT,
    ItemDescription TEXT,
    MarginAmount TEXT,
    ProductCode TEXT,
    ProductId TEXT,
    ProductName TEXT,
    Quantity TEXT,
    QuotationHeaderId TEXT,
    QuotationId TEXT,
    QuotationTransId TEXT,
    SellingPrice TEXT,
    SortOrder INTEGER,
    TotalAmount TEXT,
    VATAmount TEXT,
    VATPercentage TEXT,
    UserName TEXT
);

CREATE TABLE QuotationManager (
    CompanyId TEXT,
    ContactId TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT,
    EntityId INTEGER,
    IsApproved TEXT,
    IsJobExists TEXT,
    IsLatestDocument TEXT,
    IsLinkToSharePoint TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    QuotationDate TEXT,
    QuotationId TEXT,
    QuotationName TEXT,
    QuotationNo TEXT,
    QuotoRunningNo TEXT,
    RecordId TEXT,
    StyleId TEXT,
    TemplateId TEXT,
    UserName TEXT
);

CREATE TABLE settings (
    UserID TEXT,
    SiteURL TEXT,
    LastSyncTime TEXT
);

CREATE TABLE SiteMedia (
    MediaID TEXT
);

CREATE TABLE StringMap (
    StringMapID TEXT,
    StringMapDescription TEXT,
    FieldID INTEGER,
    EntityID INTEGER,
    IsDefault TEXT,
    SortOrder INTEGER,
    IsActive TEXT,
    IsDeleted TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT
);

CREATE TABLE task (
    TaskID TEXT,
    RecordID TEXT,
    EntityID INTEGER,
    TaskTitle TEXT,
    AssignedOn TEXT,
    AssignTo TEXT,
    DueOn TEXT,
    Details TEXT,
    ParentTaskID TEXT,
    CompletedOn TEXT,
    ModifiedOn TEXT,
    ModifiedBy TEXT,
    Priority TEXT,
    Status TEXT,
    Flagged TEXT,
    AssignedBy TEXT,
    AssignedByDate TEXT,
    IsAssignedUserSignRequired TEXT,
    IsSharedUserSignRequired TEXT,
    IsTimeSheetExist TEXT,
    IsChildTaskExist TEXT,
    TimeSpent TEXT,
    CreatedOn TEXT,
    CreatedBy TEXT,
    IsDeleted TEXT,
    ProjectChatHistoryID TEXT,
    IsRecurringParent TEXT,
    RecurringTaskID TEXT
);

CREATE TABLE taskcategories (
    TaskId TEXT,
    CategoryId TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT
);

CREATE TABLE taskcategory (
    ID TEXT,
    CategoryName TEXT,
    IsDeleted TEXT
);

CREATE TABLE TaskFilters (
    Id TEXT,
    Name TEXT,
    SortOrder INTEGER,
    Type INTEGER
);

CREATE TABLE TaskGroup (
    EntityId INTEGER,
    TaskType TEXT
);

CREATE TABLE TaskNotify (
    TaskNotifyID TEXT,
    TaskID TEXT,
    UserID TEXT,
    CreatedBy TEXT,
    CreatedOn TEXT,
    ModifiedBy TEXT,
    ModifiedOn TEXT,
    IsDeleted TEXT,
    IsUpdated TEXT,
    TempDeletion TEXT
);

CREATE TABLE TaskPriority (
    ID TEXT,
    Priority TEXT,
    IsDeleted TEXT
);

CREATE TABLE taskshares (
    TShare TEXT,
    IsDeleted TEXT,
    TaskID TEXT,
    UserID TEXT,
    CreatedOn TEXT,
    CreatedBy TEXT,
    ModifiedOn TEXT,
    ModifiedBy TEXT
);

CREATE TABLE taskstatus (
    ID TEXT,
    TaskStatus TEXT,
    IsDeleted TEXT
);

CREATE TABLE tasktimesheet (
    TSIID TEXT,
    TaskID TEXT,
    TSDate TEXT,
    StartTime TEXT,
    EndTime TEXT,
    TimeSpent TEXT,
    Comments TEXT,
    CreatedOn TEXT,
    CreatedBy TEXT,
    ModifiedOn TEXT,
    ModifiedBy TEXT,
    IsDeleted TEXT,
    AuthorisedByName TEXT,
    SignOffImageURL TEXT,
    SignatureNotRequired TEXT,
    WorkSignOffStatus TEXT
);

CREATE TABLE tmfiltertype (
    FilterId INTEGER,
    FilterName TEXT,
    SortOrder INTEGER
);

CREATE TABLE tmmenuitems (
    TaskMenuId INTEGER,
    TaskMenuName TEXT,
    TaskMenuSortOrder INTEGER
);

CREATE TABLE tmorderby (
    OrderById INTEGER,
    OrderByName TEXT,
    SortOrder INTEGER
);

CREATE TABLE tmsortby (
    SortById INTEGER,
    SortByName TEXT,
    SortOrder INTEGER
);

CREATE TABLE UpdateCompany (
    CompanyID TEXT,
    AccountManagerID TEXT,
    Address1 TEXT,
    Address2 TEXT,
    Address3 TEXT,
    CompanyName TEXT,
    CountryID TEXT,
    CountyID TEXT,
    CustomerTypeID TEXT,
    EmailID TEXT,
    FaceBook TEXT,
    FaxNo TEXT,
    GooglePlus TEXT,
    Latitude TEXT,
    Longitude TEXT,
    LinkedIN TEXT,
    Notes TEXT,
    OfficeNo TEXT,
    ParentCompanyID TEXT,
    PhoneNo TEXT,
    PostCode TEXT,
    Suppliers TEXT,
    Twitter TEXT,
    UserID TEXT,
    Website TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE updatecompanycategory (
    CompanyID TEXT,
    CategoryID TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT
);

CREATE TABLE updatecontact (
    ContactID TEXT,
    UserID TEXT,
    CompanyID TEXT,
    Title TEXT,
    FirstName TEXT,
    Surname TEXT,
    DepartmentID TEXT,
    PhoneNo TEXT,
    JobTitleID TEXT,
    EmailID TEXT,
    FaxNo TEXT,
    IsPrimaryContact TEXT,
    MobileNo TEXT,
    IsUpdated TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    DeletedFlag TEXT
);

CREATE TABLE updatehistorywall (
    HistoryWallID TEXT,
    EntityID INTEGER,
    RecordID TEXT,
    TOUser TEXT,
    ActionType INTEGER,
    ActionComments TEXT,
    DocumentName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    IsDeleted TEXT,
    IsUpdated TEXT,
    DocumentUrl TEXT
);

CREATE TABLE UpdateTask (
    TaskID TEXT,
    RecordID TEXT,
    EntityID INTEGER,
    TaskTitle TEXT,
    AssignedOn TEXT,
    AssignTo TEXT,
    DueOn TEXT,
    Details TEXT,
    ParentTaskID TEXT,
    IsChildTaskExist TEXT,
    IsTimeSheetExist TEXT,
    CompletedOn TEXT,
    TimeSpent TEXT,
    CreatedOn TEXT,
    CreatedBy TEXT,
    ModifiedOn TEXT,
    ModifiedBy TEXT,
    IsDeleted TEXT,
    Priority TEXT,
    Status TEXT,
    Flagged TEXT,
    AssignedBy TEXT,
    AssignedByDate TEXT,
    IsAssignedUserSignRequired TEXT,
    IsSharedUserSignRequired TEXT,
    ProjectChatHistoryID TEXT
);

CREATE TABLE UpdateTaskCategories (
    TaskId TEXT,
    CategoryId TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT
);

CREATE TABLE UpdateTaskShares (
    TShare TEXT,
    TaskID TEXT,
    UserID TEXT,
    CreatedOn TEXT,
    CreatedBy TEXT,
    IsDeleted TEXT,
    ModifiedOn TEXT,
    ModifiedBy TEXT
);

CREATE TABLE UpdateTaskTimeSheet (
    TSIID TEXT,
    TaskID TEXT,
    TSDate TEXT,
    StartTime TEXT,
    EndTime TEXT,
    TimeSpent TEXT,
    Comments TEXT,
    CreatedOn TEXT,
    CreatedBy TEXT,
    ModifiedOn TEXT,
    ModifiedBy TEXT,
    IsDeleted TEXT,
    AuthorisedByName TEXT,
    SignOffImageURL TEXT,
    SignatureNotRequired TEXT,
    WorkSignOffStatus TEXT
);

CREATE TABLE User (
    UserID TEXT,
    Title TEXT,
    FirstName TEXT,
    SurName TEXT,
    UserName TEXT,
    Password TEXT,
    PhoneNo TEXT,
    EmailID TEXT,
    CompanyID TEXT,
    UserTypeID INTEGER,
    DepartmentID TEXT,
    JobTitleID TEXT,
    Status TEXT,
    IsRemember TEXT,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    PrevSyncDt TEXT,
    SyncGUID TEXT,
    ProfilePicture TEXT
);

CREATE TABLE UserGroups (
    ID TEXT,
    UserID TEXT,
    GroupID TEXT,
    DeletedFlag TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT
);

CREATE TABLE VideoAssistSupport (
    CallID TEXT,
    CallTitle TEXT,
    CustomerComments TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    CallRequestedBy TEXT,
    SessionID TEXT,
    TokenID TEXT,
    AppStatus TEXT,
    ServerStatus TEXT,
    IsVideo TEXT,
    IsAudio TEXT,
    IsLatestCall TEXT,
    EngineerComments TEXT,
    ArchiveID TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    DeletedBy TEXT,
    DeletedDate TEXT,
    CallEstablishedOn TEXT,
    CallConnectedOn TEXT,
    CallAcceptedBy TEXT,
    CallEndedOn TEXT,
    CallStatusId TEXT,
    IsDeleted TEXT
);

CREATE TABLE VideoCallStatus (
    VideoCallStatusId TEXT,
    VideoCallStatusDescription TEXT
);

INSERT INTO TaskGroup (EntityId, TaskType) VALUES
    (1, 'Business Tasks'),
    (2, 'Contact Tasks'),
    (3, 'Sales Tasks'),
    (5, 'Job Tasks'),
    (8, 'Case Tasks'),
    (9, 'Flagged Tasks'),
    (16, 'Project Tasks'),
    (18, 'Checklist Tasks'),
    (20, 'Asset Tasks'),
    (24, 'Data Logger Tasks');

-- DatabaseHelper and DatabaseHandler open the file at version 2; a lower version would run their
-- onUpgrade, which drops tables.
PRAGMA user_version = 2;
